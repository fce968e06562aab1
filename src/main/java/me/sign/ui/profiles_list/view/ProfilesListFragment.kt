package me.sign.ui.profiles_list.view

import adapter.ProfilesAdapter
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import androidx.viewbinding.ViewBinding
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import databinding.FragmentProfilesListBinding
import decoration.ProfilesItemDecoration
import domain.ProfilesRequest
import extensions.completableOnIo
import extensions.observableOnIo
import extensions.observableOnMain
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import mask.InputMask
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusDto
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.frompasstopin.FromPassToPinFragment
import me.sign.ui.passwordset.PasswordSetFragment
import me.sign.ui.start.StartFragment
import app.error.UiEvent
import navigation.beginAnimatedTransaction
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import profileevents.AddProfileEvent
import profileevents.AuthRequiredEvent
import profileevents.OpenProfileEvent
import profileevents.ShowDialogEvent
import profileevents.ShowInfoEvent
import profileslist.ProfilesListState
import routing.openMainScreen
import session.AccessChecker
import session.ProfileSession
import slots.InputSlots
import toolbar.ToolbarConfig
import viewmodel.ProfilesListViewModel
import watcher.MaskWatcher

/**
 * Profile picker screen: shows saved profiles with a search field and routes the chosen profile to
 * PIN entry, the pass-to-PIN flow or password setup.
 */
class ProfilesListFragment :
    BaseFragmentWithViewModel<FragmentProfilesListBinding, ProfilesListState, ProfilesListViewModel>(2131558502) {
    private var binding: FragmentProfilesListBinding? = null

    private val viewModel: ProfilesListViewModel by viewModel()

    override fun getViewModel(): ProfilesListViewModel = viewModel

    override fun getBinding(): ViewBinding? = binding

    private val sessionState: ProfileSession by inject()

    private val accessChecker: AccessChecker by inject()

    /**
     * Created on first use and kept for the fragment's lifetime, so the same adapter is reattached
     * whenever the view is recreated.
     */
    private val profilesAdapter: ProfilesAdapter by lazy {
        ProfilesAdapter(viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(viewModel) {
            // Waits for 100 ms of quiet typing; switchMapCompletable drops the running search when
            // a newer query arrives, so only the latest query finishes.
            disposables.add(
                searchQueries
                    .debounce(100, TimeUnit.MILLISECONDS)
                    .switchMapCompletable { query -> searchProfiles(query) }
                    .completableOnIo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { error -> handleError(error) }
                    .subscribe()
            )
            // Every request pushed in onResume ends up here, on the main thread, before the list
            // is updated.
            disposables.add(
                interactor.loadRequests
                    .observableOnIo()
                    .observableOnMain()
                    .subscribe(
                        { result -> onProfilesLoaded(result) },
                        { error -> handleError(error) },
                    )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return FragmentProfilesListBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Swaps the auth listener for a no-op, so a result that arrives later no longer calls
        // onAuthResult.
        setFragmentResultListener("EXTRA_LAUNCHED_FOR_AUTH_RESULT") { _, _ -> }
    }

    override fun clearBinding() {
        binding = null
    }

    override fun onDestroyView() {
        // The adapter is detached while the binding is still set; clearBinding runs later and
        // would make requireBinding fail.
        val profilesList = requireBinding().profilesList
        profilesList.adapter = null
        ContextCompat.getDrawable(requireActivity(), 2131231208)
        profilesList.removeItemDecorationAt(0)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        with(viewModel) {
            // The previous search text is reused only when restoreLastQuery is set; otherwise the
            // full list loads.
            val query = if (restoreLastQuery) lastState?.searchQuery else null
            // Reloads on every resume, so changes made on other screens appear when the user
            // returns.
            interactor.loadRequests.onNext(
                ProfilesRequest(
                    interactor.profilesRepository.getProfiles(),
                    interactor.sessionStorage.currentUserId(),
                    interactor.sessionStorage.lastUserId(),
                    interactor::checkIsGalreTix,
                    interactor::checkPass,
                    query,
                )
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().addProfileButton.setOnClickListener {
            viewModel.onAddProfileClick()
        }

        val profilesList = requireBinding().profilesList
        profilesList.adapter = profilesAdapter
        if (ContextCompat.getDrawable(requireActivity(), 2131231208) != null) {
            profilesList.addItemDecoration(ProfilesItemDecoration(context))
        }

        val searchInput = requireBinding().searchInput
        MaskWatcher(InputMask(InputSlots.SEARCH_INPUT)).installOn(searchInput)
        searchInput.doAfterTextChanged { text ->
            viewModel.searchQueries.onNext(text.toString())
        }
        searchInput.setOnFocusChangeListener { _, hasFocus ->
            searchInput.isCursorVisible = hasFocus
        }

        requireBinding().exitButton.setOnClickListener {
            viewModel.onExitClick()
        }
    }

    override fun exitApp() {
        // Going back only makes sense with a screen below and a current profile; otherwise the
        // whole task closes.
        if (parentFragmentManager.backStackEntryCount > 1 && sessionState.getCurrentProfile() != null) {
            parentFragmentManager.popBackStack()
        } else {
            requireActivity().finishAffinity()
        }
    }

    override fun getToolbar(): ToolbarConfig {
        return ToolbarConfig(requireBinding().toolbarLayout.toolbar, title = getString(2131952345))
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is OpenProfileEvent -> {
                // This event assumes a current profile is already selected.
                val profile = sessionState.requireCurrentProfile()
                val userId = profile.userId
                val isPinSet = accessChecker.isGalreTix(userId)
                val isPassServiceRequired = sessionState.isPassServiceRequired(userId)
                // Order matters: a set PIN always wins. The status and pass checks run only when
                // no PIN exists.
                if (isPinSet) {
                    val fragmentManager = parentFragmentManager
                    val transaction = fragmentManager.beginAnimatedTransaction(
                        R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                    )
                    val fragment = AuthFragment()
                    // Clears the whole back stack first, so back from AuthFragment cannot return
                    // to this list.
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    transaction.replace(2131362330, fragment)
                    transaction.addToBackStack(null)
                    transaction.commit()
                } else if (profile.status != UserStatusDto.APPROVED && profile.status != UserStatusDto.CREATED ||
                    isPassServiceRequired
                ) {
                    if (!accessChecker.isGalreTix(userId)) {
                        val transaction = parentFragmentManager.beginAnimatedTransaction(
                            R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                        )
                        val fragment = FromPassToPinFragment()
                        val arguments = Bundle()
                        arguments.putBoolean("is_new_pass_param", true)
                        arguments.putBoolean("need_run_accel_param", true)
                        arguments.putInt("user_id_param", userId)
                        fragment.arguments = arguments
                        transaction.replace(2131362330, fragment)
                        transaction.addToBackStack(null)
                        transaction.commit()
                    } else {
                        parentFragmentManager.openMainScreen()
                    }
                } else {
                    val transaction = parentFragmentManager.beginAnimatedTransaction(
                        R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                    )
                    val fragment = PasswordSetFragment()
                    val arguments = Bundle()
                    // An explicit null SMS code marks setup started from the list rather than from
                    // an SMS step.
                    arguments.putString("key_sms_code", null)
                    fragment.arguments = arguments
                    transaction.replace(2131362330, fragment)
                    transaction.addToBackStack(null)
                    transaction.commit()
                }
            }

            is AuthRequiredEvent -> {
                val transaction = parentFragmentManager.beginAnimatedTransaction(
                    R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                )
                val fragment = AuthFragment()
                val arguments = Bundle()
                // This flag uses the same key as the result listener registered below.
                arguments.putBoolean("EXTRA_LAUNCHED_FOR_AUTH_RESULT", true)
                fragment.arguments = arguments
                transaction.replace(2131362330, fragment)
                transaction.addToBackStack(null)
                transaction.commit()
                // Registered after commit; onAuthResult runs when a result is posted under this
                // key.
                setFragmentResultListener("EXTRA_LAUNCHED_FOR_AUTH_RESULT") { _, _ ->
                    viewModel.onAuthResult()
                }
            }

            is ShowDialogEvent -> {
                val builder = MaterialAlertDialogBuilder(requireContext(), 2132017498)
                builder.setTitle(2131951774)
                builder.setPositiveButton(2131951714) { _, _ ->
                    requireActivity().finishAffinity()
                }
                builder.setNegativeButton(2131951706) { dialog, _ ->
                    dialog.dismiss()
                }
                val dialog = builder.create()
                dialog.setOnShowListener {
                    val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    // Buttons exist only once the dialog is shown, so the colour is set in the
                    // show listener.
                    positiveButton.setTextColor(MaterialColors.getColor(positiveButton, 2130969059))
                }
                dialog.show()
            }

            is AddProfileEvent -> {
                // With no profiles left, StartFragment becomes the only entry and there is no
                // empty list to go back to.
                if (sessionState.getProfiles().isEmpty()) {
                    parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
                val transaction = parentFragmentManager.beginAnimatedTransaction(
                    R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                )
                transaction.replace(2131362330, StartFragment())
                // The named entry lets code pop back to the start screen by this name.
                transaction.addToBackStack("start_fragment")
                transaction.commit()
            }

            is ShowInfoEvent -> {
                val profilesBinding = requireBinding()
                profilesBinding.infoPanel.visibility = View.VISIBLE
                // The panel reopens on every ShowInfoEvent; closing only hides it.
                profilesBinding.infoCloseButton.setOnClickListener {
                    profilesBinding.infoPanel.visibility = View.GONE
                }
            }

            else -> super.onEvent(event)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.profiles.observe(this) { profiles ->
            profilesAdapter.submitList(profiles)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        fun openProfilesList(fragmentManager: FragmentManager, args: Bundle?) {
            val transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            transaction.replace(R.id.container, ProfilesListFragment().apply { arguments = args })
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }
}

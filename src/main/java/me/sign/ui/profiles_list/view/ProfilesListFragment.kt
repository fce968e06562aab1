/*
 * Shows the stored profiles in a list with a phone-number search field, and turns the view model's
 * UI events into screen changes. Text typed in the search field goes into viewModel.events3. It is
 * debounced there, and each query is run through PinCallback kind 2. onResume pushes a fresh
 * TaggedProfileItem into interactor.sessionHolder; the onCreate subscription passes it to
 * PinCallback kind 4, and the adapter is refilled from viewModel.pinState. The Rx subscriptions
 * last from onCreate to onDestroy, while the binding lasts from onCreateView to clearBinding.
 */
package me.sign.ui.profiles_list.view

import accounts.list.UserListAdapter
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
import androidx.recyclerview.widget.DividerItemDecoration
import app.authpin.FragmentTransactions
import app.credential.util.DocumentsListLauncher
import app.pin.PinCallback
import app.pin.PinViewModel
import app.profile.items.TaggedProfileItem
import app.profile.items.UserSessionState
import app.user.UserPrefsRepository
import app.work2.CipherSession
import databinding.FragmentProfilesListBinding
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.MaskFormatWatcher
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusDto
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.frompasstopin.FromPassToPinFragment
import me.sign.ui.passwordset.PasswordSetFragment
import me.sign.ui.start.StartFragment
import app.error.UiEvent
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import profileevents.AddProfileEvent
import profileevents.AuthRequiredEvent
import profileevents.BlockedProfileSelected
import profileevents.ConfirmProfileDeletion
import app.di.DialogClickListener
import app.profile.state.ProfileEmpty
import app.profile.state.ProfilesResetState
import profileevents.OpenProfileEvent
import profileevents.ShowDialogEvent
import profileevents.ShowInfoEvent
import profiles.ParcelableString

class ProfilesListFragment :
    BaseFragmentWithViewModel<FragmentProfilesListBinding, ParcelableString, PinViewModel>(2131558502) {
    /**
     * Set in onCreateView and nulled in clearBinding, so getBinding gives base-class code null
     * after clearBinding has run.
     */
    private var binding: FragmentProfilesListBinding? = null

    /**
     * The JvmName keeps this property's getter from clashing on the JVM with the getViewModel
     * override below.
     */
    @get:JvmName("viewModelValue") private val viewModel: PinViewModel by viewModel()

    override fun getViewModel(): PinViewModel = viewModel

    override fun getBinding(): ViewBinding? = binding

    /**
     * Gives the active user for exitApp and navigation, and the full user list that decides
     * whether the back stack is wiped.
     */
    private val sessionState: UserPrefsRepository by inject()

    /**
     * Gives the per-user checkIsGalreTix and checkPass results that choose the target screen in
     * onEvent.
     */
    private val accessChecker: UserSessionState by inject()

    /**
     * Cleared in onDestroy, not onDestroyView, so both chains keep running while this fragment
     * sits on the back stack without a view.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * One adapter instance outlives view recreation: onViewCreated attaches it and onDestroyView
     * detaches it.
     */
    private val profilesAdapter: UserListAdapter by lazy {
        UserListAdapter(viewModel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        with(viewModel) {
            // Keystrokes less than 100 ms apart collapse, so typing "9", "91", "912" quickly sends
            // only "912". switchMapCompletable disposes a query still running when a newer one
            // arrives. An inner error is reported and then completed, so the outer chain survives
            // for the next query.
            subscriptions.add(
                events3
                    .debounce(100, TimeUnit.MILLISECONDS)
                    .switchMapCompletable { query ->
                        (PinCallback(this, 2).invoke(query) as Completable)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError { error -> handleOnError(error) }
                            .onErrorComplete()
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError { error -> handleOnError(error) }
                    .subscribe()
            )
            // Every TaggedProfileItem pushed into sessionHolder, including each one from onResume,
            // reaches PinCallback kind 4 on the main thread; an error ends this subscription after
            // handleOnError.
            subscriptions.add(
                interactor.sessionHolder
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result -> PinCallback(this, 4).invoke(result) },
                        { error -> handleOnError(error) },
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
        // attachToParent is false because the fragment manager inserts the returned root itself.
        return FragmentProfilesListBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.clear()
        // Swaps the auth-result listener set by AuthRequiredEvent for a no-op, so a result that
        // comes later no longer calls loadPinState.
        setFragmentResultListener("EXTRA_LAUNCHED_FOR_AUTH_RESULT") { _, _ -> }
    }

    override fun clearBinding() {
        binding = null
    }

    override fun onDestroyView() {
        val profilesList = requireBinding().profilesList
        // The adapter is kept across views, so it is unhooked from the RecyclerView that is about
        // to be dropped.
        profilesList.adapter = null
        ContextCompat.getDrawable(requireActivity(), 2131231208)
        profilesList.removeItemDecorationAt(0)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        with(viewModel) {
            // The pin info value goes into the snapshot only when hasPin is true; otherwise the
            // query is null.
            val query = if (hasPin) pinInfo?.value else null
            // The user, blocked and banned lists are reread on every resume, so changes made on
            // other screens show up on return. The two checks are passed as method references so
            // they can be run per user later.
            interactor.sessionHolder.onNext(
                TaggedProfileItem(
                    interactor.userPrefs.getAllUsers(),
                    interactor.restrictedUsersPrefs.getBlockedUsers(),
                    interactor.restrictedUsersPrefs.getBannedUsers(),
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
            viewModel.getState().postEvent(AddProfileEvent)
        }

        val profilesList = requireBinding().profilesList
        profilesList.adapter = profilesAdapter
        // The vertical divider is added only when the drawable resolves.
        if (ContextCompat.getDrawable(requireActivity(), 2131231208) != null) {
            profilesList.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        }

        val searchInput = requireBinding().searchInput
        // The mask formats typed digits into phone-number slots before doAfterTextChanged sees the
        // text.
        MaskFormatWatcher(MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)).installOn(searchInput)
        // Each change, including one made by the mask, goes into events3, where the debounce above
        // thins it out.
        searchInput.doAfterTextChanged { text ->
            viewModel.events3.onNext(text.toString())
        }
        searchInput.setOnFocusChangeListener { _, hasFocus ->
            searchInput.isCursorVisible = hasFocus
        }

        requireBinding().exitButton.setOnClickListener {
            viewModel.getState().postEvent(ShowDialogEvent)
        }
    }

    /**
     * Pops one entry only when at least two entries are stacked and a user is active. With one
     * entry, or no active user, every activity of the task affinity finishes.
     */
    override fun exitApp() {
        if (parentFragmentManager.backStackEntryCount > 1 && sessionState.getActiveUser() != null) {
            parentFragmentManager.popBackStack()
        } else {
            requireActivity().finishAffinity()
        }
    }

    override fun getToolbar(): CipherSession {
        return CipherSession(requireBinding().toolbarLayout.root, ToolbarHomeItem.BACK_ARROW, title = getString(2131952345))
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is OpenProfileEvent -> {
                // The screen is chosen from the active user's state, not from data in the event.
                val profile = sessionState.requireActiveUser()
                val userId = profile.id
                val isPinSet = accessChecker.checkIsGalreTix(userId)
                val isPassServiceRequired = accessChecker.checkPass(userId)
                // Order of checks: isPinSet goes to AuthFragment. Otherwise, a status other than
                // APPROVED or CREATED, or a required pass, takes the middle branch. Anything else
                // goes to PasswordSetFragment. Example: APPROVED with checkPass false reaches
                // PasswordSetFragment.
                if (isPinSet) {
                    val fragmentManager = parentFragmentManager
                    val transaction = FragmentTransactions.beginAnimated(fragmentManager,
                        R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                    )
                    val fragment = AuthFragment()
                    // The whole back stack is popped before AuthFragment replaces the container,
                    // so Back from auth cannot return to this list; the pop is queued ahead of the
                    // commit below.
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    transaction.replace(2131362330, fragment)
                    transaction.addToBackStack(null)
                    transaction.commit()
                } else if (profile.status != UserStatusDto.APPROVED && profile.status != UserStatusDto.CREATED ||
                    isPassServiceRequired
                ) {
                    if (!accessChecker.checkIsGalreTix(userId)) {
                        val transaction = FragmentTransactions.beginAnimated(parentFragmentManager,
                            R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                        )
                        val fragment = FromPassToPinFragment()
                        val arguments = Bundle()
                        // FromPassToPinFragment reads these two flags and the user id from its
                        // arguments under exactly these keys.
                        arguments.putBoolean("is_new_pass_param", true)
                        arguments.putBoolean("need_run_accel_param", true)
                        arguments.putInt("user_id_param", userId)
                        fragment.arguments = arguments
                        transaction.replace(2131362330, fragment)
                        transaction.addToBackStack(null)
                        transaction.commit()
                    } else {
                        DocumentsListLauncher.start(parentFragmentManager)
                    }
                } else {
                    val transaction = FragmentTransactions.beginAnimated(parentFragmentManager,
                        R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                    )
                    val fragment = PasswordSetFragment()
                    val arguments = Bundle()
                    // The key is present with a null value.
                    arguments.putString("key_sms_code", null)
                    fragment.arguments = arguments
                    transaction.replace(2131362330, fragment)
                    transaction.addToBackStack(null)
                    transaction.commit()
                }
            }

            is AuthRequiredEvent -> {
                val transaction = FragmentTransactions.beginAnimated(parentFragmentManager,
                    R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                )
                val fragment = AuthFragment()
                val arguments = Bundle()
                // This flag and the result listener below share one key; when AuthFragment sets a
                // result under it, loadPinState reloads the pin state.
                arguments.putBoolean("EXTRA_LAUNCHED_FOR_AUTH_RESULT", true)
                fragment.arguments = arguments
                transaction.replace(2131362330, fragment)
                transaction.addToBackStack(null)
                transaction.commit()
                setFragmentResultListener("EXTRA_LAUNCHED_FOR_AUTH_RESULT") { _, _ ->
                    viewModel.loadPinState()
                }
            }

            is ShowDialogEvent -> {
                // Confirms before leaving: the positive button finishes the task affinity and the
                // negative one only dismisses the dialog.
                val builder = MaterialAlertDialogBuilder(requireContext(), 2132017498)
                builder.setTitle(2131951774)
                builder.setPositiveButton(2131951714) { _, _ ->
                    requireActivity().finishAffinity()
                }
                builder.setNegativeButton(2131951706) { dialog, _ ->
                    dialog.dismiss()
                }
                val dialog = builder.create()
                // The positive button is recoloured in the show listener because AlertDialog
                // creates its buttons only when it is shown.
                dialog.setOnShowListener {
                    val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    positiveButton.setTextColor(MaterialColors.getColor(positiveButton, R.attr.colorPrimary))
                }
                dialog.show()
            }

            // An empty or wiped list leaves only the start screen, as adding a profile does.
            is AddProfileEvent, ProfileEmpty, ProfilesResetState -> {
                if (sessionState.getAllUsers().isEmpty()) {
                    parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                }
                // When users remain, the start screen is pushed on top under the tag
                // "start_fragment", so Back comes back to this list.
                val transaction = FragmentTransactions.beginAnimated(parentFragmentManager,
                    R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                )
                transaction.replace(2131362330, StartFragment())
                transaction.addToBackStack("start_fragment")
                transaction.commit()
            }

            is ShowInfoEvent -> {
                val profilesBinding = requireBinding()
                profilesBinding.infoPanel.visibility = View.VISIBLE
                // The close listener is set again on each ShowInfoEvent and only hides the panel.
                profilesBinding.infoCloseButton.setOnClickListener {
                    profilesBinding.infoPanel.visibility = View.GONE
                }
            }

            // The swiped profile is deleted once the user confirms; DialogClickListener kind 5 runs
            // the deletion.
            is ConfirmProfileDeletion -> {
                MaterialAlertDialogBuilder(requireContext(), 2132017498)
                    .setMessage(R.string.delete_profile_confirm)
                    .setPositiveButton(R.string.yes, DialogClickListener(5, this))
                    .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
                    .show()
            }

            is BlockedProfileSelected -> showMessageRes(R.string.user_is_blocked)

            else -> super.onEvent(event)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Each pinState emission replaces every adapter item, and notifyDataSetChanged redraws the
        // whole list.
        viewModel.pinState.observe(this) { state ->
            profilesAdapter.items.clear()
            profilesAdapter.items.addAll(state.profiles)
            profilesAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Pushes a new instance carrying args into R.id.container with the same slide animations,
         * so Back returns to the screen that called this.
         */
        fun openProfilesList(fragmentManager: FragmentManager, args: Bundle?) {
            val transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            transaction.replace(R.id.container, ProfilesListFragment().apply { arguments = args })
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }
}

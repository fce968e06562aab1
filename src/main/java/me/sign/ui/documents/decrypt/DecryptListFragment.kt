/*
 * Lists documents waiting for decryption on a screen with a navigation drawer. onViewCreated
 * builds a DrawerPresenter for the drawer and posts a ReState event, built from the released keys
 * and a preference flag. It also wires up the search view, the menu button, swipe-to-refresh and
 * the alarm button. refreshList loads documents from docsRepository on an IO thread, wraps them in
 * a DecryptItemsResult and posts it to the view model's events, the same stream that carries
 * ReState. onEvent then fills one Section inside the GroupAdapter, newest first. From the start of
 * refreshList the drawer stays locked closed until a result or an EventWithException unlocks it.
 */
package me.sign.ui.documents.decrypt

import android.os.Bundle
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewbinding.ViewBinding
import me.sign.core.storage.PrefsManager
import app.user.UserPrefsRepository as UserInfoProvider
import app.user.UserPinCodeHolder
import app.ui.binding.DrawerMainBinding2
import app.decrypt.list.DocumentListData as DecryptItemsResult
import app.decrypt.list.DocForDecryptItem
import app.decrypt.list.DecryptListViewModel
import decryptlist.ReState
import app.navigation.DrawerPresenter
import extensions.gone
import extensions.show
import java.util.concurrent.Callable
import me.sign.R
import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse
import me.sign.ui.base.BaseFragmentWithViewModel
import app.keyrelease.ReleasedKeyStore as MenuItemsProvider
import app.credential.util.SearchViewHelper
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import keyboard.hideKeyboard
import app.error.EmptyParcelable
import app.error.UiEvent as Event
import app.error.ThrowableErrorEvent as EventWithException

class DecryptListFragment :
    BaseFragmentWithViewModel<DrawerMainBinding2, EmptyParcelable, DecryptListViewModel>(
        R.layout.drawer_main_layout2) {

    private var binding: DrawerMainBinding2? = null

    private val viewModelLazy: Lazy<DecryptListViewModel> = viewModel()

    /**
     * Set in onViewCreated and cleared in onDestroyView, so it is null outside the view's
     * lifetime, and each use goes through ?.
     */
    private var presenter: DrawerPresenter? = null

    private val keysAdapterHolder = lazy { Section() }

    /**
     * This is a fragment property, so the same adapter outlives each view and is attached again to
     * every new RecyclerView.
     */
    val listAdapterHolder = lazy { GroupAdapter<GroupieViewHolder>() }

    /**
     * This Section holds the document rows. onViewCreated adds it as the adapter's only group, and
     * refreshList empties it.
     */
    private val itemDecoratorHolder = lazy { Section() }

    private val pinCodeHolderLazy: Lazy<UserPinCodeHolder> = inject()

    /**
     * Each row tap passes that row's response to openDocument.
     */
    private val itemClickListener: (DocForDecryptResponse) -> Unit = { response ->
        viewModelLazy.value.openDocument(response)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = DrawerMainBinding2.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        // The drawer presenter releases this fragment and is dropped before the base class tears
        // down the view.
        presenter?.onDestroy(this)
        presenter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, but only while isGalreTix returns true.
        if (pinCodeHolderLazy.value.isGalreTix()) {
            refreshList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val prefs = get<PrefsManager>()
        val drawerLayout = requireBinding().rootView
        val navigationView = requireBinding().navigationView
        val userInfoProvider = get<UserInfoProvider>()
        val menuItemsProvider = get<MenuItemsProvider>()
        presenter = DrawerPresenter(
            this,
            prefs,
            drawerLayout,
            navigationView,
            userInfoProvider,
            menuItemsProvider
        ).also { it.attach {} }

        val viewModel = viewModelLazy.value
        val events = viewModel.events()
        // True when any released key of the current user has a failure in its chain; an empty key
        // list gives false.
        val hasCriticalKey = viewModel.releasedKeysRepository.getCurrentUserReleasedKeys().any { it.hasFailureInChain() }
        // The flag is read under the enum constant's name and is false when the key was never
        // written.
        val hasNewAppNotifications = viewModel.prefsManager.sharedPreferences
            .getBoolean(PrefsManager.Keys.HAS_NEW_APP_NOTIFICATIONS.name, false)
        // Posted once each time the view is created, so the alarm icon is set without waiting for
        // a refresh.
        events.postEvent(ReState(hasCriticalKey, hasNewAppNotifications))

        SearchViewHelper.setup(requireBinding().searchView)

        requireBinding().menuButton.setOnClickListener {
            presenter?.openDrawer()
        }

        requireBinding().swipeRefresh.setOnRefreshListener {
            refreshList()
        }

        with(requireBinding().recyclerView) {
            adapter = listAdapterHolder.value
            // The shared adapter is cleared before the section is added, so a recreated view
            // doesn't add the section a second time.
            listAdapterHolder.value.clear()
            listAdapterHolder.value.add(itemDecoratorHolder.value)
        }

        requireBinding().navButton.setOnClickListener {
            viewModelLazy.value.openAlarm(requireActivity())
        }
    }

    override fun getViewModel(): DecryptListViewModel {
        return viewModelLazy.value
    }

    override fun getBinding(): ViewBinding? {
        return binding
    }

    override fun onEvent(event: Event) {
        when (event) {
            is ReState -> {
                requireBinding().navButton.setImageResource(
                    when {
                        event.hasViolationSafetyProblemsSessionData ->
                            R.drawable.ic_alarm_critical
                        event.hasNewAppNotifications ->
                            R.drawable.ic_alarm_new
                        else ->
                            R.drawable.ic_alarm
                    }
                )
            }

            is DecryptItemsResult -> {
                requireBinding().swipeRefresh.isRefreshing = false
                requireBinding().rootView.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                // An empty document list hides the list and shows the empty-state view instead.
                if (event.documents.isEmpty()) {
                    requireBinding().recyclerView.gone()
                    requireBinding().emptyState.root.show()
                } else {
                    requireBinding().recyclerView.show()
                    requireBinding().emptyState.root.gone()

                    // Rows are sorted by creationTimeInUnix, largest first, so a document at 200
                    // comes before one at 100. The row callback ignores its second argument, and
                    // rows are appended to the section that refreshList emptied.
                    event.documents
                        .sortedByDescending { it.creationTimeInUnix }
                        .map { DocForDecryptItem(it) { doc, _ -> itemClickListener(doc) } }
                        .forEach { itemDecoratorHolder.value.add(it) }
                }
            }

            is EventWithException -> {
                // Resets the same loading state as a result does, hides the progress view and the
                // keyboard, then hands the event to the base error handling.
                requireBinding().progressView.hideProgress()
                requireBinding().swipeRefresh.isRefreshing = false
                requireBinding().rootView.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                activity?.hideKeyboard()
                onErrorEvent(event)
            }

            else -> {
                // Any other event type goes to the base class.
                super.onEvent(event)
            }
        }
    }

    override fun clearBinding() {
        binding = null
    }

    fun refreshList() {
        // The old rows are removed before loading, so the list stays empty during a refresh.
        itemDecoratorHolder.value.clear()

        requireBinding().swipeRefresh.isRefreshing = true
        // The drawer stays locked closed while loading. A DecryptItemsResult or an error unlocks it.
        requireBinding().rootView.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        val viewModel = viewModelLazy.value
        val docsRepository = viewModel.docsRepository
        // subscribeOn applies to the whole chain wherever it is placed, so the repository call
        // runs on the IO scheduler, while the result and any error arrive on the main thread.
        val docsRequest = Single.fromCallable(Callable { docsRepository.getDocsForDecrypt() })
            .map { docs: List<DocForDecryptResponse> -> DecryptItemsResult(docs) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        // A success is posted as an event for onEvent, and a failure goes to the view model's
        // handleOnError.
        val disposable = docsRequest.subscribe(viewModel.events()::postEvent, viewModel::handleOnError)
        // The subscription is kept in the view model's disposables instead of being disposed of
        // here.
        viewModel.disposables.add(disposable)
    }

}

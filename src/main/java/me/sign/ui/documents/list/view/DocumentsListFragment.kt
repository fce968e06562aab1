/*
 * Shows a drawer screen with the user's documents, grouped by tag, followed by a paged sign
 * history, all in one Groupie adapter, and turns the UiEvents posted by DocumentsViewModel into
 * list and screen changes. onViewCreated wires the views and posts the storage and terms events.
 * reloadDocuments empties every section and starts an Rx chain that hands its results to
 * view-model callbacks. The view model then posts DocumentsLoaded, HistoryPageLoaded and other
 * events, and onEvent applies them. sectionAdapter, the two sections, their filters,
 * openedPosition and initialHistoryLoaded are shared state between these paths. onEvent and the
 * list methods call requireBinding, so they are meant to run between onCreateView and
 * onDestroyView.
 */
package me.sign.ui.documents.list.view

import io.reactivex.rxjava3.core.Completable
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import io.reactivex.rxjava3.internal.functions.Functions as Callbacks
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Callable
import app.fragments.MapConsumer
import app.ui.binding.MainDrawerBinding
import dialogs.DialogListener
import app.navigation.DrawerPresenter
import app.navigation.DeferredAction as SwipeHelperInitializer
import app.error.EmptyParcelable
import app.error.ErrorHandler
import app.error.ShowMessageEvent
import app.error.ShowStringResMessage
import app.error.UiEvent
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import app.ui.adapters.ItemsHolder
import app.storage.FileCacheManager as HistoryCache
import items.DocumentGroupComparator
import items.DocumentHistoryItem
import items.DocumentItem
import items.TitleItem
import items.VisibilityItem
import keyboard.KeyboardHelper
import app.keyrelease.ReleasedKeyStore
import app.ui.callbacks.DocumentsListCallbacks
import listing.DocumentsListClickListener
import listing.DocumentsListRunnable
import app.ui.callbacks.ActionInvoker as ErrorEventHandler
import app.ui.callbacks.FocusChangeHandler as SearchFocusListener
import app.ui.callbacks.SelectionTracker as SectionFilter
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import me.sign.core.storage.PrefsManager
import me.sign.core.storage.auth_certificate.Upgrading
import me.sign.ui.telberex.TelbeRexFragment
import me.sign.ui.documents.historyDetails.HistoryDetailsLauncher
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.filestorage.suggestion.FileStorageSuggestionFragment
import app.authpin.FragmentTransactions as Transactions
import io.reactivex.rxjava3.internal.observers.CallbackCompletableObserver
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.callbacks.DocumentsPagingListener as SectionHelper
import prefs.RefreshState
import app.user.UserPrefsRepository
import runnables.DelayedItemRunnable
import search.QueryTextListener
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment
import app.background.RequestCallable
import app.background.TaskCallable
import timber.log.Timber
import touch.RootTouchListener
import app.credential.util.FileUtils
import app.credential.util.ObservableUtils
import app.credential.util.SearchViewHelper
import app.credential.util.SubscriptionFactory
import sign.flow.DocumentsWithHistory as DocumentsLoaded
import sign.flow.DocumentsViewModel
import viewmodel.EmptyStateEvent
import viewmodel.FileStorageCheck
import sign.flow.SignHistoryLoaded as HistoryPageLoaded
import sign.flow.ChangeTrackResult as ItemDone
import sign.flow.ShowBooleanEvent as KeyReleaseStatus
import sign.flow.ResponseMapper as PositionMapper
import viewmodel.RefreshKeys
import viewmodel.ReloadDocuments
import viewmodel.TermsLoaded
import sign.flow.UserLoaded
import sign.flow.TelbeRexEvent
import sign.flow.DocumentFlowHandler as ViewModelCallback

/**
 * Документы
 *
 * - список всех документов с историей
 */
class DocumentsListFragment : BaseFragmentWithViewModel<MainDrawerBinding, EmptyParcelable, DocumentsViewModel>(
    R.layout.main_drawer
), MapConsumer, DialogListener {

    /**
     * Set in onCreateView and cleared in onDestroyView and clearBinding; getBinding hands this
     * value to the base class.
     */
    var binding: MainDrawerBinding? = null
    /**
     * lateinit and rebuilt in each onViewCreated, because onDestroyView detaches the previous
     * manager from the RecyclerView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Reset by reloadDocuments and set after the first non-empty DocumentsLoaded, so the paging
     * scroll listener is added once per reload.
     */
    var initialHistoryLoaded = false
    /**
     * Copied from the first history response's maxPage and used as the paging listener's
     * visibleThreshold.
     */
    var historyTotalCount = 0
    /**
     * Cleared on dismissal and when the TelbeRex screen opens, so a dialog is never dismissed
     * twice through this field.
     */
    var telbeRexDialog: TelbeRexDialog? = null
    /**
     * applySearchFilter filters only while this is true.
     */
    var searchActive = false
    /**
     * Created in onViewCreated and destroyed with the view; the safe call in onResume skips the
     * drawer update when no presenter exists.
     */
    var actionHelper: DrawerPresenter? = null

    /**
     * One adapter holds the documents section and then the history section, so positions used by
     * onHistoryCheck, onNewHistoryItemOpen and ItemDone are flat adapter positions across both. It
     * outlives the view, which is why onDestroyView detaches it from the RecyclerView.
     */
    val sectionAdapter = GroupAdapter<GroupieViewHolder>()
    val documentsSection = ItemsHolder()
    /**
     * Loader footer of the history section; it is hidden once a history page arrives.
     */
    val loaderSection = VisibilityItem(true)
    val historySection = ItemsHolder().apply { setHeader(TitleItem(2131952207)); setFooter(loaderSection) }
    /**
     * A var because DocumentsLoaded replaces it with a filter over the refreshed documents
     * section.
     */
    var documentsFilter = SectionFilter(documentsSection)
    val historyFilter = SectionFilter(historySection)

    val releasedKeysStorage: ReleasedKeyStore by inject()
    /**
     * The JVM name keeps this property's getter from clashing with the getViewModel override
     * below.
     */
    @get:JvmName("viewModelValue") private val viewModel: DocumentsViewModel by viewModel()

    override fun getViewModel(): DocumentsViewModel = viewModel
    val refreshState = RefreshState()
    val historyCache: HistoryCache by inject()
    val userPrefs: UserPrefsRepository by inject()

    /**
     * Built lazily on first use; it serves as the RecyclerView scroll listener that drives history
     * paging through loading, visibleThreshold and reset.
     */
    val swipeHelper: SectionHelper by lazy { SwipeHelperInitializer(1, this)() as SectionHelper }
    /**
     * Main-looper handler whose pending work onPause and RefreshKeys clear in full.
     */
    val handler = Handler(Looper.getMainLooper())
    val refreshKeysRunnable = DocumentsListRunnable(this, 1)
    val itemCallbacks = DocumentsListCallbacks(this)
    /**
     * Adapter position of the history item currently swiped open; -1 means none is open.
     */
    var openedPosition = -1

    override fun getBinding(): ViewBinding? = binding

    override fun clearBinding() {
        binding = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the file cache each time the fragment is created.
        FileUtils.clearCache(requireContext())

        // Any exception while reading the active user is logged and swallowed, so creation
        // continues.
        Result.runCatching {
            Timber.d("docList: uprefs = " + userPrefs.requireActiveUser())
        }.onFailure {
            Timber.e(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view is inflated without attaching it to the container, and the binding is stored
        // before any view setup uses it.
        val root = MainDrawerBinding.inflate(inflater, container, false).also { binding = it }.root
        root.setOnTouchListener(RootTouchListener(1, this))
        return root
    }

    override fun onDestroyView() {
        // The drawer presenter is released before the binding is dropped, since it was built from
        // the binding's drawer views.
        actionHelper?.onDestroy(this)
        actionHelper = null

        // Clearing the layout manager and adapter breaks the RecyclerView's link to
        // sectionAdapter, which lives as long as the fragment.
        with(requireBinding().viewFiles) {
            layoutManager = null
            adapter = null
        }

        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        // Removes every pending callback on the handler, including a scheduled
        // refreshKeysRunnable, so it never runs while paused.
        handler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        val vm = viewModel
        val prefsRepository = vm.userPrefs
        // Per-user flag; when it is true, RefreshKeys is posted, and onEvent schedules the key
        // refresh one second later.
        val key = UserPrefsRepository.aboutFetchCrtKey(prefsRepository.requireActiveUser().id)
        if (prefsRepository.sharedPreferences.getBoolean(key, false)) {
            vm.getState().postEvent(RefreshKeys)
        }

        // The drawer shows the user, the current term with the others to switch to, and the list's item checked.
        actionHelper?.bindTerms(R.string.documents)

        // After the fragment returns with a pending refresh, the list is reloaded and a message is
        // shown.
        if (refreshState.isRefreshNeeded()) {
            reloadDocuments()
            showMessageRes(R.string.key_released_documents_load)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vm = viewModel
        val granted = vm.fileStorageManager.hasStoragePath()
        val needAuth = !granted
        val storagePrefs = vm.storagePrefs
        val storageMissing = storagePrefs.getFileStorage().path.isBlank()
        val prefsManager = storagePrefs.prefsManager
        // && binds tighter than ||, so the check fires whenever the storage path is not granted,
        // or when the stored path is blank and the request counter is still 0. Example: path
        // granted, blank path, counter 0 gives an event and counter 1; the next visit sees 1 and
        // skips. With no grant it fires on every visit, and the counter keeps rising.
        if (storageMissing && prefsManager.getIntOrDefault(PrefsManager.Keys.NEED_REQUEST_STORAGE, 0) == 0 || !granted) {
            val key = PrefsManager.Keys.NEED_REQUEST_STORAGE
            prefsManager.putInt(key, prefsManager.getIntOrDefault(key, 0) + 1)
            // needAuth reaches onEvent as byMenuItem: no grant opens storage settings, while a
            // granted but blank path opens the suggestion screen.
            vm.getState().postEvent(FileStorageCheck(needAuth))
        }

        // The presenter's other dependencies come from Koin; attach is called with an empty
        // callback.
        actionHelper = DrawerPresenter(
            this,
            get(),
            requireBinding().drawerLayout,
            requireBinding().sideNav,
            get(),
            releasedKeysStorage
        ).also { it.attach {} }

        requireBinding().viewSearch.setOnQueryTextFocusChangeListener(SearchFocusListener(0, this))
        SearchViewHelper.setup(requireBinding().viewSearch)

        // A fresh manager for this view; the previous one was detached in onDestroyView.
        linearLayoutManager = LinearLayoutManager(requireActivity())

        requireBinding().content.title.text = getString(R.string.state_no_documents)

        // The click helpers share one class and are told apart by the index passed with this
        // fragment.
        requireBinding().btnOpen.setOnClickListener(DocumentsListClickListener(this, 0))

        sectionAdapter.setOnItemClickListener(itemCallbacks)

        val manager = linearLayoutManager
        // The layout manager is set before the adapter, and both come from fields that survive
        // until onDestroyView.
        requireBinding().viewFiles
            .let { rv ->
                rv.layoutManager = manager
                rv.adapter = sectionAdapter
            }

        requireBinding().mainContent.setOnRefreshListener(DocumentsListCallbacks(this))

        requireBinding().placeholder.setOnClickListener(DocumentsListClickListener(this, 1))
        requireBinding().btnSome.setOnClickListener(DocumentsListClickListener(this, 2))
        requireBinding().btnRefresh.setOnClickListener(DocumentsListClickListener(this, 3))

        requireBinding().viewSearch.setOnQueryTextListener(QueryTextListener(3, this))

        val termsViewModel = viewModel
        val user = termsViewModel.userPrefs.requireActiveUser()
        // The current term is read from preferences as a nullable object, so a missing term is
        // sent as null. needPay is the inverse of canPay, and onEvent hides btnSome when it is
        // true.
        val term = termsViewModel.appPrefs.getObject(PrefsManager.Keys.CURRENT_TERM, UserTermDto::class.java) as UserTermDto?
        termsViewModel.getState().postEvent(TermsLoaded(term, !user.canPay))
    }

    fun onHistoryCheck(documentId: Int, position: Int) {
        // Shows the overlay and locks input; ItemDone hides it again.
        setLoadingVisible(true)
        val vm = viewModel
        // defer runs the callable only at subscription, so the request is built on the IO thread
        // chosen below.
        val request = Single.defer { RequestCallable(documentId, 2, vm.fetchChangeDocumentTrackStatus).call() as SingleSource<Any> }
        // The mapper carries the clicked adapter position into the mapped result, so the resulting
        // event can find the item again.
        val mapper = PositionMapper(position, 0)
        // !! turns a null mapping into a NullPointerException inside map, which RxJava delivers to
        // the error callback.
        val call = ObservableUtils.observeOnMain(ObservableUtils.subscribeOnIo(request.map { mapper(it)!! }))
        val subscription = SubscriptionFactory.subscribeSingle(call, { ViewModelCallback(vm, 10)(it) }, { ViewModelCallback(vm, 9)(it) })
        // Kept in the view model's disposables, so disposing them cancels the request.
        vm.disposables.add(subscription)
    }

    // closes the previously opened swipe item when another one is opened
    fun onNewHistoryItemOpen(position: Int) {
        // Example: item 5 is open and the user swipes item 7, so item 5 closes and openedPosition
        // becomes 7. The as? cast is needed because the stored position may now hold a title or
        // document item.
        val opened = openedPosition
        if (opened != -1 && position != opened) {
            val item = sectionAdapter.getItem(opened) as? DocumentHistoryItem ?: return
            item.binding?.rootView?.close(true)
            item.swiped = false
        }
        openedPosition = position
    }

    fun navigateToDocumentHistory(item: DocumentHistoryItem) {
        // Passes the history entry's id, name, tracking flag and hash to the details screen.
        HistoryDetailsLauncher.showHistoryDetails(parentFragmentManager, item.history.id, item.history.name, item.history.isTrack, item.history.hash)
    }

    fun applySearchFilter() {
        if (searchActive) {
            // Both filters read the live query text, so reapplying after new items arrive keeps
            // the current search.
            documentsFilter.filter(requireBinding().viewSearch.query)
            val query = requireBinding().viewSearch.query
            historyFilter.filter(query)
        }
    }

    fun reloadDocuments() {
        // The paging listener is removed first, so clearing the list cannot trigger a page load;
        // DocumentsLoaded adds it back.
        requireBinding().viewFiles.removeOnScrollListener(swipeHelper)

        // Resetting these makes the next DocumentsLoaded treat its history as a first page: it
        // sets the threshold again and adds the listener.
        openedPosition = -1
        swipeHelper.reset()
        initialHistoryLoaded = false

        // The adapter and both sections are emptied; without this the DocumentsLoaded and
        // HistoryPageLoaded handlers would append after stale items.
        sectionAdapter.clear()
        historySection.clear()
        documentsSection.clear()
        val currentBinding = requireBinding()
        // The spinner and closed drawer stay until DocumentsLoaded or a message event resets both.
        currentBinding.mainContent.isRefreshing = true

        requireBinding().drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        with(currentBinding.viewSearch) {
            isFocusable = false
            clearFocus()
            // Clears the query without submitting it, so no search callback runs for the empty
            // text.
            setQuery("", false)
        }
        // The history filter's lists are cleared so reloaded items are not counted twice.
        historyFilter.allItems.clear()
        historyFilter.filteredItems.clear()

        val vm = viewModel
        requireActivity()
        // Posting ReloadDocuments marks the paging helper as loading before any data arrives.
        vm.getState().postEvent(ReloadDocuments)
        val documents = ObservableUtils.observeOnMain(
            ObservableUtils.subscribeOnIo(vm.fetchStatusAndKeyRequests.loadUserState(vm.userPrefs))
        )
        // Callback 3 receives the user state on the main thread; then the chain moves back to IO,
        // where callback 4 supplies the Completable that continues loading.
        val loaded = documents.doOnSuccess { ViewModelCallback(vm, 3)(it) }
            .observeOn(Schedulers.io())
        // Errors from any step go to handleOnError, and completion needs no action here.
        val subscription = SubscriptionFactory.subscribeCompletable(
            loaded.flatMapCompletable { ViewModelCallback(vm, 4)(it) as Completable },
            vm::handleOnError,
            {}
        )
        vm.disposables.add(subscription)
    }

    /**
     * The overlay inside toolbarLayout is paired with locking keyboard input, and hiding it
     * unlocks input again.
     */
    fun setLoadingVisible(visible: Boolean) {
        if (visible) {
            requireBinding().toolbarLayout.root.visibility = View.VISIBLE
            KeyboardHelper.lockInput(requireActivity())
        } else {
            requireBinding().toolbarLayout.root.visibility = View.GONE
            KeyboardHelper.unlockInput(requireActivity())
        }
    }

    fun showTelbeRexFragment() {
        telbeRexDialog?.dismiss()

        val vm = viewModel
        val user = vm.userPrefs.requireActiveUser()
        // Stores an Upgrading(-1) release status for the active user before leaving this screen.
        vm.authCertificatePrefs.saveReleaseStatus(user.id, Upgrading(-1))

        // Pops the whole back stack, so the TelbeRex screen becomes its only entry.
        parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)

        val transaction = Transactions.beginAnimated(
            parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
        )
        val fragment = TelbeRexFragment()
        val arguments = Bundle()
        // The new screen starts with checks_passed set to false.
        arguments.putBoolean("checks_passed", false)
        fragment.arguments = arguments
        transaction.replace(R.id.container, fragment)
        transaction.addToBackStack(null)
        transaction.commit()
        telbeRexDialog = null
    }

    fun dismissTelbeRexDialog() {
        telbeRexDialog?.dismiss()
        telbeRexDialog = null
    }

    override fun onDialogDismissed(dialog: DialogInterface) {
        // Dropping the reference here stops showTelbeRexFragment or dismissTelbeRexDialog from
        // dismissing a dialog that is already gone.
        telbeRexDialog = null
    }

    override fun onDialogShown() {}

    override fun accept(parameter: HashMap<*, *>?) {
        // runOnUiThread runs the work at once on the main thread and posts it from any other
        // thread, so view code in the runnable always runs on the main thread.
        requireActivity().runOnUiThread(DocumentsListRunnable(this, 0))
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is ReloadDocuments -> {
                // Marks paging as busy until a non-empty history arrives.
                swipeHelper.loading = true
            }
            is TermsLoaded -> {
                if (event.needPay) {
                    requireBinding().btnSome.visibility = View.GONE
                }
            }
            is UserLoaded -> {
                // The placeholder is shown only when any released keys exist in storage.
                requireBinding().placeholder.visibility =
                    if (releasedKeysStorage.getAllReleasedKeys().isNotEmpty()) View.VISIBLE else View.GONE
                requireBinding().viewTitle.text = resources.getString(R.string.state_empty_keys)

                // A signed key of the current user sets the smile icon and returns, skipping the
                // moderator request below.
                if (releasedKeysStorage.getCurrentUserReleasedKeys().any { it.isSigned }) {
                    requireBinding().btnRefresh.setImageResource(R.drawable.ic_smile)
                    return
                }
                if (event.user.isModerator) {
                    val vm = viewModel
                    // For moderators, notification data is fetched on IO and mapped by callback 0;
                    // success and error are passed to callbacks 7 and 8.
                    val request = Single.defer { TaskCallable(5, vm.fetchNotificationData).call() as SingleSource<Any> }
                    val mapper = ViewModelCallback(vm, 0)
                    val call = ObservableUtils.observeOnMain(
                        ObservableUtils.subscribeOnIo(request.map { mapper(it)!! })
                    )
                    val withSuccess = call.doOnSuccess { ViewModelCallback(vm, 7)(it) }
                    val withError = withSuccess.doOnError { ViewModelCallback(vm, 8)(it) }
                    val observer = CallbackCompletableObserver(Callbacks.ERROR_CONSUMER, Callbacks.EMPTY_ACTION)
                    // Only completion is observed, and the observer is added to the view model's
                    // disposables so it is cancelled with them.
                    withError.ignoreElement().subscribe(observer)
                    vm.disposables.add(observer)
                } else {
                    requireBinding().btnRefresh.setImageResource(R.drawable.ic_smile_dead)
                }
            }
            is DocumentsLoaded -> {
                requireBinding().mainContent.isRefreshing = false
                requireBinding().drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                val documents = event.documents as List<me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto>
                if (documents.isNotEmpty()) {
                    requireBinding().content.title.visibility = View.VISIBLE
                    // documents sharing a tag are grouped, untagged ones stay single
                    val tags = documents.asSequence().map { it.groups }.flatten().toSet()
                    val tagGroups = tags.map { tag -> documents.filter { it.groups.contains(tag) } }
                        .map { DocumentItem(it.toMutableList(), isPackage = true, docsSize = it.size) }
                    val singles = documents.filter { it.groups.isEmpty() }
                        .map { DocumentItem(arrayListOf(it)) }
                    // Packages and singles are ordered together by DocumentGroupComparator(0).
                    val sortedItems = (tagGroups + singles).sortedWith(DocumentGroupComparator(0))
                    documentsSection.clear()
                    documentsSection.addAll(sortedItems)
                    // Removing the section before adding it keeps it from being registered twice;
                    // add puts it after any groups already in the adapter.
                    if (sectionAdapter.getAdapterPosition(documentsSection) != -1) {
                        try {
                            sectionAdapter.remove(documentsSection)
                        } catch (e: Throwable) {
                            Timber.e(e)
                        }
                    }
                    sectionAdapter.add(documentsSection)
                    // A new filter is built over the refreshed section, then the active search is
                    // reapplied to it.
                    documentsFilter = SectionFilter(documentsSection)
                    applySearchFilter()
                } else {
                    requireBinding().content.title.visibility = View.GONE
                }

                val historyItems = ArrayList<DocumentHistoryItem>()
                val history = event.signHistory
                if (history.history.isNotEmpty()) {
                    swipeHelper.loading = false
                    requireBinding().viewFiles.visibility = View.VISIBLE
                    requireBinding().viewVersion.root.visibility = View.GONE
                    historyItems.addAll(history.history.map { dto ->
                        val isCached = historyCache.findFileUri(dto.name, dto.hash) != null
                        DocumentHistoryItem(
                            dto, isCached, ::onHistoryCheck, ::onNewHistoryItemOpen, ::navigateToDocumentHistory
                        )
                    })
                    for (item in historyItems) {
                        // Items are appended to whatever the section holds; only reloadDocuments
                        // empties it.
                        historySection.add(item)
                    }
                    if (sectionAdapter.getAdapterPosition(historySection) != -1) {
                        try {
                            sectionAdapter.remove(historySection)
                        } catch (e: Throwable) {
                            Timber.e(e)
                        }
                    }
                    sectionAdapter.add(historySection)
                }
                // The filter's full list grows in step with the section, so searches cover all
                // loaded history.
                historyFilter.allItems.addAll(historyItems)
                applySearchFilter()

                // No adapter items at all means neither documents nor history, so the empty state
                // replaces the list.
                if (sectionAdapter.itemCount == 0) {
                    requireBinding().viewFiles.visibility = View.GONE
                    requireBinding().content.title.visibility = View.GONE
                    requireBinding().viewVersion.root.visibility = View.VISIBLE
                    requireBinding().viewVersion.imageLabel.text = getString(2131951831)
                } else {
                    requireBinding().viewFiles.visibility = View.VISIBLE
                    requireBinding().viewVersion.root.visibility = View.GONE
                    // Only for the first response after a reload: the page count becomes the
                    // paging threshold and the scroll listener is attached once.
                    if (!initialHistoryLoaded) {
                        historyTotalCount = history.maxPage
                        swipeHelper.visibleThreshold = historyTotalCount
                        swipeHelper.reset()
                        requireBinding().viewFiles.addOnScrollListener(swipeHelper)
                        initialHistoryLoaded = true
                    }
                }

                val vm = viewModel
                val prefsRepository = vm.userPrefs
                // The per-user refresh flag is checked again after loading, as in onResume.
                val key = UserPrefsRepository.aboutFetchCrtKey(prefsRepository.requireActiveUser().id)
                if (prefsRepository.sharedPreferences.getBoolean(key, false)) {
                    vm.getState().postEvent(RefreshKeys)
                }
            }
            is HistoryPageLoaded -> {
                // The loader footer is hidden even when the page is empty, while paging stays
                // busy, so no further loads are requested.
                loaderSection.setVisible(false)
                val history = event.signHistoryResponse
                if (history.history.isNotEmpty()) {
                    swipeHelper.loading = false
                    requireBinding().viewFiles.visibility = View.VISIBLE
                    requireBinding().viewVersion.root.visibility = View.GONE
                    // New page items are appended after the earlier ones in the section and in the
                    // filter's full list.
                    val pageItems = history.history.map { dto ->
                        val isCached = historyCache.findFileUri(dto.name, dto.hash) != null
                        DocumentHistoryItem(
                            dto, isCached, ::onHistoryCheck, ::onNewHistoryItemOpen, ::navigateToDocumentHistory
                        )
                    }
                    for (item in pageItems) {
                        historySection.add(item)
                    }
                    historyFilter.allItems.addAll(pageItems)
                    applySearchFilter()
                }
            }
            is ItemDone -> {
                // Ends the overlay that onHistoryCheck started.
                setLoadingVisible(false)
                // The event's documentId is read here as the adapter position of the checked item.
                val position = event.documentId
                val item = sectionAdapter.getItem(position) as? DocumentHistoryItem
                if (item != null) {
                    // isTrack stores the tracking flag as 1 or 0.
                    item.history.isTrack = if (event.isTracked) 1 else 0
                    item.binding?.rootView?.close(true)
                    item.swiped = false
                    // A new Handler is used rather than the field, so onPause's clearing does not
                    // cancel this 500 ms delayed item update.
                    Handler(Looper.getMainLooper()).postDelayed(DelayedItemRunnable(position, 1, this), 500L)
                }
            }
            is KeyReleaseStatus -> {
                if (event.value) {
                    // The icon shows whether the key release status is true or false.
                    requireBinding().btnRefresh.setImageResource(2131231029)
                } else {
                    requireBinding().btnRefresh.setImageResource(R.drawable.ic_smile_dead)
                }
            }
            is ShowMessageEvent -> {
                // Messages also end the reload state: the spinner stops and the drawer unlocks
                // before the base class shows the message.
                requireBinding().mainContent.isRefreshing = false
                requireBinding().drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                super.onEvent(event)
            }
            is ShowStringResMessage -> {
                requireBinding().mainContent.isRefreshing = false
                requireBinding().drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                super.onEvent(event)
            }
            is RefreshKeys -> {
                // The refresh is scheduled only while the fragment is resumed, not hidden, and its
                // view is attached to a window and visible.
                if (isResumed && !isHidden) {
                    val currentView = view
                    if (currentView != null && currentView.windowToken != null &&
                        currentView.visibility == View.VISIBLE
                    ) {
                        // Pending work is cleared before posting, so several RefreshKeys events
                        // within one second lead to a single refresh.
                        handler.removeCallbacksAndMessages(null)
                        handler.postDelayed(refreshKeysRunnable, 1000L)
                    }
                }
            }
            is FileStorageCheck -> {
                if (event.byMenuItem) {
                    // Reached when the storage path is not granted; otherwise the suggestion
                    // screen is pushed onto the back stack with the slide animations.
                    FileStorageSettingsFragment.showSettingsFragment(parentFragmentManager, selectionQualifier = true)
                } else {
                    val transaction = Transactions.beginAnimated(
                        parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
                    )
                    transaction.replace(R.id.container, FileStorageSuggestionFragment())
                    transaction.addToBackStack(null)
                    transaction.commit()
                }
            }
            is ErrorHandler -> event.handle { ErrorEventHandler(0, this, event)() }
            is EmptyStateEvent -> {
                // Replaces the empty-keys title set on UserLoaded with the empty-documents text.
                requireBinding().viewTitle.text = resources.getString(R.string.state_empty_documents)
            }
            is TelbeRexEvent -> showTelbeRexFragment()
            else -> super.onEvent(event)
        }
    }

    companion object {
        const val DEFAULT_VALUE: Int = 0

        /** Clears the back stack and shows the documents list as its only entry. */
        fun open(fragmentManager: FragmentManager) {
            // popBackStack and commit are both queued on the fragment manager, so the stack is
            // emptied first and the new list becomes its only entry.
            val transaction = fragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            transaction.replace(R.id.container, DocumentsListFragment())
            transaction.addToBackStack(null)
            transaction.commit()
        }
    }
}

/*
 * Shows grouped documents and a paged history list in one recycler, driven by the ViewEvents from
 * DocumentsListViewModel that handleEvent receives. When SessionManager reports authorization,
 * onResume calls resetState, which clears every section, locks the drawer, shows the refresh
 * spinner and starts a documents load. DataLoaded then rebuilds the document groups and the first
 * history page and sets up pagination; later pages come through loadDocuments and
 * HistoryPageLoaded. The sections, filter groups, headerAdded and swipedPosition are shared by
 * these paths, so resetState must run before a fresh DataLoaded for the once-per-reset pagination
 * setup to happen again.
 */
package me.sign.documents.list.view

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.p0_2
import androidx.lifecycle.r0_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import b1.l_2
import b5.w_2
import baseevents.ActionEvent
import baseevents.ConnectionErrorEvent
import baseevents.ErrorEvent
import baseevents.ViewEvent
import baseevents.ViewState
import c5.b9_2
import c5.eb_2
import c5.id_2
import c5.k2_2
import c5.sb_2
import databinding.ActivityMainBinding
import e.j_2
import e9.b_2
import e9.i_2
import ea.f_2
import handlers.ActionCallback
import history.HistoryCallable
import history.HistoryMapper
import items.DocumentGroupItem
import items.HistoryItem
import items.LoadingItem
import items.TitleItem
import keys.KeyRepository
import listview.DocumentsListActions
import listview.DocumentsListClickListener
import listview.DocumentsListListener
import listview.FilterableGroup
import listview.HistoryItemListener
import listview.SearchFocusListener
import listviewmodel.ActionVisibilityChanged
import listviewmodel.CertificateFetched
import listviewmodel.DataLoaded
import listviewmodel.DocumentsListViewModel
import listviewmodel.HistoryPageCallback
import listviewmodel.HistoryPageLoaded
import listviewmodel.ItemStatusChanged
import listviewmodel.LoadingStarted
import listviewmodel.NotificationsChecked
import listviewmodel.OpenFileStorage
import listviewmodel.StateLoaded
import listviewmodel.ViewModelAction
import me.sign.PrefsManager
import me.sign.R
import me.sign.base.view_model.BaseVmActivity
import me.sign.documents.left_drawer_layout.controller.MainNavigationViewController
import me.sign.filestoragescreen.FileStorageActivity
import na.e_2
import od.k_2
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pagination.PaginationListener
import releasedkeys.ReleasedKeyStorage
import search.QueryTextListener
import settings.SessionManager
import timber.log.Timber
import w0.h_2

class DocumentsListActivity : BaseVmActivity<
        ActivityMainBinding,
        ViewState,
        DocumentsListViewModel>() {

    /**
     * Created on first access and reused after that; LazyThreadSafetyMode.NONE adds no locking.
     */
    override val binding: ActivityMainBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityMainBinding.inflate(layoutInflater)
    }

    private val groupAdapter = b_2()
    private val documentsSection = i_2()
    /**
     * One shared instance kept inside headerSection; HistoryPageLoaded hides it with
     * setVisible(false).
     */
    private val loadingSection = LoadingItem(true)
    /**
     * Starts with the history title and loadingSection; history items from both DataLoaded and
     * HistoryPageLoaded are passed to headerSection.i one at a time.
     */
    private val headerSection = i_2(
        TitleItem(
            R.string.main_view_history_title
        )
    ).apply {
        u(
            loadingSection
        )
    }
    /**
     * Replaced on each non-empty DataLoaded so it wraps the refilled documentsSection.
     * historyGroup keeps a single instance whose items grow page by page and are cleared in
     * resetState.
     */
    private var documentsGroup = FilterableGroup(documentsSection)
    private val historyGroup = FilterableGroup(headerSection)

    private val keyStore: ReleasedKeyStorage by inject()

    override val viewModel: DocumentsListViewModel by viewModel()

    private val permissionsChecker: SessionManager by inject()
    private val keyLookup: KeyRepository by inject()

    private val historyAdapterListener = DocumentsListActions(this, 2)
    /**
     * The DocumentsListActions instance serves as the lazy initializer, so the PaginationListener
     * is built on the first getHistoryAdapter call and the same instance is reused after that,
     * including after reset().
     */
    private val historyAdapter: Lazy<PaginationListener> = lazy(historyAdapterListener)

    private fun getHistoryAdapter() = historyAdapter.value

    private val navigationListener = DocumentsListActions(this, 0)

    /**
     * navigationListener is handed to Koin as the injection parameters when the controller is
     * first resolved.
     */
    private val navigationController: MainNavigationViewController by inject(
        parameters = navigationListener
    )

    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Stays false until the first non-empty DataLoaded after a reset passes the pagination
     * listener to the recycler; resetState sets it back to false.
     */
    private var headerAdded = false
    private var totalCount = 0
    private var filterEnabled = false
    /**
     * -1 means no history item is recorded as swiped open; onSwipeItemOpened and resetState
     * maintain it.
     */
    private var swipedPosition: Int = -1


    override fun handleEvent(event: ViewEvent) {
        when (event) {

            is LoadingStarted -> {
                // Reached through the event that resetState emits; DataLoaded and
                // HistoryPageLoaded clear the flag only when their history page has items.
                getHistoryAdapter().isLoading = true
            }

            is ActionVisibilityChanged -> {
                // Only hides the icon; a false hide leaves its visibility as it is.
                if (event.hide) binding.ivAction.visibility = View.GONE
            }

            is StateLoaded -> {
                val state = event.state
                binding.llSeeKeyRequests.visibility =
                    if (state.keyRequests.items().isNotEmpty()) View.VISIBLE else View.GONE

                val keysList =
                    keyStore.getKeys()

                val hasFailedKeys = keysList
                    .any { it.isImportant() }

                // The icon is chosen in priority order. Any important released key wins. Failing
                // that, checkNotifications starts an asynchronous check and leaves the icon
                // unchanged here. Otherwise the no-notifications icon is shown.
                if (hasFailedKeys) {
                    binding.ivNotifications.setImageResource(R.drawable.ic_notifications_has_important)
                } else if (state.checkNotifications) {
                    val checked = k2_2.N(
                        k2_2.t(
                            f_2(
                                viewModel.notificationsRepository.check(),
                                ViewModelAction(viewModel, 0),
                                1
                            )
                        )
                    )
                    // The subscription goes to viewModel.addDisposable, as the loads started in
                    // resetState and loadDocuments do.
                    viewModel.addDisposable(
                        ea.c_2(
                            ea.c_2(checked, ViewModelAction(viewModel, 0), 2),
                            ViewModelAction(viewModel, 1),
                            0
                        ).l(id_2.d, id_2.e)
                    )
                } else {
                    binding.ivNotifications.setImageResource(R.drawable.ic_notifications_has_no)
                }
            }

            is DataLoaded -> {

                // Ends the refresh and drawer lock that resetState started; ErrorEvent and
                // ConnectionErrorEvent do the same, so a failed load does not leave the drawer
                // locked closed.
                binding.swipeRefreshLayout.isRefreshing = false
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

                val documents = event.documents

                if (documents.isNotEmpty()) {
                    binding.clDynamicTitle.tvSignHeader.visibility = View.VISIBLE

                    // Example: d1 in group A, d2 in A and B, and d3 in none gives group A=[d1,d2]
                    // with count 2, group B=[d2] with count 1, and d3 as a single item. A document
                    // in several groups appears once in each.
                    val uniqueGroupNames = documents
                        .asSequence()
                        .map { it.groups }
                        .flatten()
                        .toSet()

                    val groupedDocumentsByName = uniqueGroupNames.map { groupName ->
                        documents.filter { it.groups.contains(groupName) }
                    }

                    val documentsList = groupedDocumentsByName.map {
                        DocumentGroupItem(it.toMutableList(), isGroup = true, count = it.size)
                    }

                    // Documents without a group are shown as single items
                    val singleDocuments = documents
                        .filter { it.groups.isEmpty() }
                        .map { DocumentGroupItem(arrayListOf(it)) }

                    // The section is refilled from scratch with group and single items combined
                    // into one list and ordered by the h_2(14) comparator.
                    documentsSection.k()
                    documentsSection.j((singleDocuments + documentsList).sortedWith(h_2(14)))
                    // x runs only when v does not return -1 for the section, and any Throwable
                    // from it is logged so that s below still runs.
                    if (groupAdapter.v(documentsSection) != -1) {
                        try {
                            groupAdapter.x(documentsSection)
                        } catch (error: Throwable) {
                            Timber.c(error)
                        }
                    }
                    groupAdapter.s(documentsSection)
                    // A new FilterableGroup is built around the refilled section so filtering sees
                    // the new items, then the current filter is reapplied.
                    documentsGroup = FilterableGroup(documentsSection)
                    applyFilter()
                } else {
                    binding.clDynamicTitle.tvSignHeader.visibility = View.GONE
                }


                val list = ArrayList<HistoryItem>()

                val data = event.history

                // For a non-empty first page, the recycler replaces the empty view, and each item
                // records whether keyLookup holds a key for its request and document pair.
                if (data.items.isNotEmpty()) {

                    getHistoryAdapter().isLoading = false
                    binding.rvGroupieRecycler.visibility = View.VISIBLE
                    binding.viewEmptyList.root.visibility = View.GONE

                    data.items.map {

                        // These first-page items use listener and callback codes 1, 6 and 7, while
                        // pages from HistoryPageLoaded use 0, 4 and 5.
                        HistoryItem(
                            it,
                            keyLookup.find(it.requestId, it.documentId) != null,
                            HistoryItemListener(1, this),
                            ActionCallback(6, this),
                            ActionCallback(7, this)
                        ).apply {
                            list.add(
                                this
                            )
                            headerSection.i(
                                this
                            )
                        }
                    }
                    // The same guarded x-then-s sequence as for documentsSection above.
                    if (groupAdapter.v(headerSection) != -1) {
                        try {
                            groupAdapter.x(headerSection)
                        } catch (error: Throwable) {
                            Timber.c(error)
                        }
                    }
                    groupAdapter.s(headerSection)
                }
                // Runs even for an empty page, in which case nothing is added.
                historyGroup.items.addAll(list)
                applyFilter()

                // When groupAdapter.c() returns 0, the empty-list message replaces the recycler
                // and the title; otherwise the recycler is shown.
                if (groupAdapter.c() == 0) {
                    binding.rvGroupieRecycler.visibility = View.GONE
                    binding.clDynamicTitle.tvSignHeader.visibility = View.GONE
                    binding.viewEmptyList.root.visibility = View.VISIBLE
                    binding.viewEmptyList.tvEmpty.text = getString(
                        R.string.common_table_empty_main
                    )
                } else {
                    binding.rvGroupieRecycler.visibility = View.VISIBLE
                    binding.viewEmptyList.root.visibility = View.GONE
                    // Runs once per reset. It stores data.total as the pagination total, resets
                    // the listener and passes it to the recycler. resetState removes the listener
                    // again and clears headerAdded so the next DataLoaded repeats this.
                    if (!headerAdded) {
                        totalCount = data.total

                        getHistoryAdapter().totalItems = totalCount
                        getHistoryAdapter().reset()
                        binding.rvGroupieRecycler.h(
                            getHistoryAdapter()
                        )

                        headerAdded = true
                    }
                }
            }

            is HistoryPageLoaded -> {
                // Pairs with showProgress(true) in loadDocuments; the loading row is hidden
                // whether or not the page brings items.
                showProgress(false)
                loadingSection.setVisible(false)
                val list = ArrayList<HistoryItem>()

                val data = event.history

                if (data.items.isNotEmpty()) {

                    // isLoading is cleared only in this non-empty branch.
                    getHistoryAdapter().isLoading = false
                    binding.rvGroupieRecycler.visibility = View.VISIBLE
                    binding.viewEmptyList.root.visibility = View.GONE

                    data.items.map {

                        HistoryItem(
                            it,
                            keyLookup.find(it.requestId, it.documentId) != null,
                            HistoryItemListener(0, this),
                            ActionCallback(4, this),
                            ActionCallback(5, this)
                        ).apply {
                            list.add(
                                this
                            )
                            headerSection.i(
                                this
                            )
                        }
                    }
                    // New items are appended to historyGroup, and the active filter, if any, is
                    // reapplied to the whole list.
                    historyGroup.items.addAll(list)
                    applyFilter()
                }
            }

            is NotificationsChecked -> {
                if (event.hasNotifications) {
                    binding.ivNotifications.setImageResource(R.drawable.ic_notifications_has)
                } else {
                    binding.ivNotifications.setImageResource(R.drawable.ic_notifications_has_no)
                }
            }

            is ErrorEvent -> {
                binding.swipeRefreshLayout.isRefreshing = false
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                // Refresh and drawer state are restored first, then the base activity handles the
                // error.
                super.handleEvent(event)
            }

            is ConnectionErrorEvent -> {
                binding.swipeRefreshLayout.isRefreshing = false
                binding.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
                super.handleEvent(event)
            }

            is ItemStatusChanged -> {
                // Hides the progress from an earlier request; a position that does not hold a
                // HistoryItem is otherwise ignored.
                showProgress(false)

                (groupAdapter.w(event.position) as? HistoryItem)?.let {
                    // status is 1 when enabled and 0 otherwise; the root is then passed e(true)
                    // and isOpened is cleared, the same steps onSwipeItemOpened applies to a
                    // previously swiped item.
                    it.data.status = if (event.enabled) 1 else 0

                    it.binding?.root?.e(true)
                    it.isOpened = false

                    // l_2, built with the same position, runs on the main looper 500 ms later.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed(
                        l_2(event.position, 1, this),
                        500L
                    )
                }
            }

            is CertificateFetched -> {

                // Built with j_2 in the MyDialog style with a single OK button that only
                // dismisses; b9_2.E receives the dialog before it is shown.
                val dialog = j_2(this, R.style.MyDialog).apply {
                    j(R.string.common_alert_fetch_certificate_success_message)
                    m(
                        R.string.button_ok
                    ) { dialogInterface, _ -> dialogInterface.dismiss() }
                }.d()
                b9_2.E(dialog)
                dialog.show()
            }

            is OpenFileStorage -> {

                // addEntry carries whether storage permission was denied when onResume posted this
                // event.
                startActivity(
                    FileStorageActivity.newIntent(
                        this,
                        true,
                        addEntry = event.requestPermission
                    )
                )
            }

            is ActionEvent -> {
                // The event is handled with a p0_2 built from code 23, this activity and the event
                // itself.
                event.handle(
                    p0_2(
                        23,
                        this,
                        event
                    )
                )
            }

            else -> super.handleEvent(event)
        }
    }

    /**
     * Does nothing unless filterEnabled is true; when it is, both groups are filtered by the
     * current search query.
     */
    private fun applyFilter() {
        if (filterEnabled) {
            documentsGroup.filter(binding.searchView.query)
            historyGroup.filter(binding.searchView.query)
        }
    }

    private fun resetState() {

        binding.rvGroupieRecycler.apply {
            // Removed here and passed to the recycler again by the next DataLoaded, because
            // headerAdded is cleared below.
            removeOnScrollListener(getHistoryAdapter())
        }
        swipedPosition = -1
        getHistoryAdapter().reset()
        headerAdded = false

        // The adapter and both sections are emptied before new data arrives, so DataLoaded and
        // later pages build on an empty list.
        groupAdapter.u()
        headerSection.k()
        documentsSection.k()

        binding.apply {
            // The spinner and the locked-closed drawer stay until DataLoaded, ErrorEvent or
            // ConnectionErrorEvent.
            swipeRefreshLayout.isRefreshing = true
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            searchView.apply {
                // Focus is dropped and the query is cleared with submit false, so new data is not
                // filtered by an old query.
                isFocusable = false
                clearFocus()
                setQuery("", false)
            }
        }
        // Both the full and the filtered history lists are emptied so entries from the previous
        // load are not kept.
        historyGroup.items.clear()
        historyGroup.filteredItems.clear()

        // Uses value, which must be set on the main thread, unlike the postValue call in onResume.
        viewModel.events.value = LoadingStarted

        // The documents load uses viewModel.requestParams, and its subscription is registered
        // through viewModel.addDisposable.
        val requests = k2_2.N(
            k2_2.t(
                viewModel.documentsRepository.load(viewModel.requestParams)
            )
        )
        val observed = ea.c_2(requests, ViewModelAction(viewModel, 2), 2).j(e_2.b)
        viewModel.addDisposable(
            eb_2.a(
                aa.c_2(4, observed, ViewModelAction(viewModel, 1)),
                ActionCallback(8, viewModel),
                r0_2.d
            )
        )
    }

    /**
     * The overlay and the w_2.c or w_2.d call always change together; loadDocuments shows it, and
     * HistoryPageLoaded and ItemStatusChanged hide it.
     */
    private fun showProgress(show: Boolean) {
        if (show) {
            binding.progressBar.root.visibility = View.VISIBLE
            w_2.c(this)
        } else {
            binding.progressBar.root.visibility = View.GONE
            w_2.d(this)
        }
    }


// region ->> [ bindings ] GLOBAL LISTENERS

    // Hides the keyboard when the user taps outside the focused text field
    override fun dispatchTouchEvent(
        ev: MotionEvent?
    ): Boolean {
        // Acts only when an EditText has focus and the touch ends with ACTION_UP.
        if (currentFocus is EditText) {
            val view = currentFocus
            val location = IntArray(2)
            if (view != null) {
                view.getLocationOnScreen(location)
                // Screen coordinates are shifted into the field's parent frame. Example: with left
                // 20, screen x 100 and rawX 90, currentX is 10, which lies left of the field.
                val currentX = ev!!.rawX + view.left - location[0]
                val compareY = ev.rawY + view.top - location[1]

                if (ev.action == MotionEvent.ACTION_UP &&
                    (currentX < view.left || currentX >= view.right || compareY < view.top || compareY > view.bottom)
                ) {
                    val manager = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    window.currentFocus?.let {
                        manager.hideSoftInputFromWindow(it.windowToken, 0)
                    }
                }
            }
        }
        // The event is always passed on, so the tap still reaches its target.
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(
            savedInstanceState
        )
        // The controller receives code 1 actions here, separate from the code 0 listener used for
        // injection.
        navigationController.setup(
            DocumentsListActions(
                this,
                1
            )
        )

        binding.searchView.apply {
            setOnQueryTextFocusChangeListener(SearchFocusListener(0, this@DocumentsListActivity))
            sb_2.w(this)
        }

        linearLayoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )

        binding.clDynamicTitle.tvSignHeader.text =
            getString(
                R.string.main_view_for_sign_title
            )
        binding.ivMenu.setOnClickListener(
            DocumentsListClickListener(this, 0)
        )
        // itemListener is initialised with the other properties when the activity is constructed,
        // before onCreate runs, even though it is declared further down.
        groupAdapter.e = itemListener
        binding.rvGroupieRecycler.apply {
            layoutManager = linearLayoutManager
            adapter = groupAdapter
        }
        binding.swipeRefreshLayout.setOnRefreshListener(
            DocumentsListListener(this)
        )
        binding.llSeeKeyRequests.setOnClickListener(
            DocumentsListClickListener(this, 1)
        )
        binding.ivAction.setOnClickListener(
            DocumentsListClickListener(this, 2)
        )
        binding.ivNotifications.setOnClickListener(
            DocumentsListClickListener(this, 3)
        )
        binding.searchView.setOnQueryTextListener(
            QueryTextListener(0, this)
        )
    }

    override fun onResume() {
        super.onResume()

        // Runs only while authorized; each return to the screen reloads everything from scratch
        // and selects the main menu entry.
        if (permissionsChecker.isAuthorized()) {
            resetState()
            navigationController.select(
                R.string.side_menu_main
            )
            val storageDenied = !viewModel.storageChecker.hasPermission()
            val storagePrefs = viewModel.storagePrefs
            // The prompt appears on every resume while storage permission is denied. It also
            // appears when k_2.S accepts the stored path and NEED_REQUEST_STORAGE is still 0. Each
            // prompt increments that counter, so the second case fires only on the first
            // qualifying resume.
            if (storageDenied || (k_2.S(storagePrefs.getPath()) &&
                        storagePrefs.prefs.getInt(PrefsManager.Keys.NEED_REQUEST_STORAGE, 0) == 0)
            ) {
                val prefs = storagePrefs.prefs
                prefs.putInt(
                    PrefsManager.Keys.NEED_REQUEST_STORAGE,
                    prefs.getInt(PrefsManager.Keys.NEED_REQUEST_STORAGE, 0) + 1
                )
                // postValue delivers the event later on the main thread, carrying whether
                // permission was denied.
                viewModel.events.postValue(OpenFileStorage(storageDenied))
            }
        }
    }

    // endregion

    // region ->> [ Bindings ] ITEM LISTENER

    private val itemListener = DocumentsListListener(this)

    // endregion


    companion object {

        // Shows progress, then builds the history request from the page number, code 3 and
        // historyRepository, and maps it with HistoryMapper using pageSize. HistoryPageCallback
        // codes 0 and 1 are passed with the request to eb_2.b, and the subscription goes to
        // addDisposable.
        @JvmStatic
        fun loadDocuments(
            activity: DocumentsListActivity,
            page: Int,
            pageSize: Int
        ) {
            activity.apply {
                showProgress(true)
                viewModel.apply {
                    val request = s9.k_2.c(HistoryCallable(page, 3, historyRepository))
                    addDisposable(
                        eb_2.b(
                            k2_2.N(
                                k2_2.t(
                                    f_2(request, HistoryMapper(pageSize, 1), 1)
                                )
                            ),
                            HistoryPageCallback(this, 0),
                            HistoryPageCallback(this, 1)
                        )
                    )
                }
            }
        }


        // Closes the previously swiped item when another one is opened
        @JvmStatic
        fun onSwipeItemOpened(
            activity: DocumentsListActivity,
            position: Int
        ) {
            // Example: with swipedPosition 3 and position 5, the item at 3 is closed and 5 is
            // recorded. If position 3 does not hold a HistoryItem, the method returns early and 3
            // stays recorded. Reopening the same position just records it again.
            activity.let {
                if (it.swipedPosition != -1 && position != it.swipedPosition) {
                    (it.groupAdapter.w(it.swipedPosition) as? HistoryItem)?.let { item ->
                        item.binding?.root?.e(true)
                        item.isOpened = false
                    } ?: return
                }
                it.swipedPosition = position
            }
        }
    }
}

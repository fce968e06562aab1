/*
 * Shows one tab of incoming documents, filtered by the select_type argument, in a RecyclerView
 * backed by a Groupie adapter. The adapter holds one ItemsHolder group whose footer is a loading
 * indicator, and itemCache wraps that same holder so the parent can filter it during search. The
 * presenter fills the list page by page through loadDocuments(page, selectType). reloadItems
 * empties the adapter, the holder, the cache and the presenter, then requests page 1. pendingJob
 * links back to the parent's search so that a reload also clears the query.
 */
package me.sign.ui.documents.request.incoming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.RefreshListBinding3
import app.ui.callbacks.SelectionTracker as LoadingState
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import app.ui.adapters.ItemsHolder
import app.documents.incoming.DocumentIncomingPresenter
import app.documents.incoming.DocumentListListener
import items.VisibilityItem
import me.sign.ui.base.legacy.base.dialog.ChangeSystemTimeDialog
import me.sign.ui.documents.request.RequestSelectType
import presenter.BaseView
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.documents.pager.DocumentsParentListener as SearchController
import app.di2.EndlessScrollListener
import app.user.UserPinCodeHolder
import app.credential.util.SnackbarHelper

class DocumentIncomingChildFragment : Fragment(), BaseView {
    private val userSession: UserPinCodeHolder by inject()
    private val presenter: DocumentIncomingPresenter by inject { parametersOf(this) }

    /**
     * This is lazy because it needs linearLayoutManager, which is only set in onViewCreated;
     * touching it earlier throws UninitializedPropertyAccessException.
     */
    val scrollListener: EndlessScrollListener by lazy {
        object : EndlessScrollListener(linearLayoutManager, 0) {
            /**
             * Each page request uses the current selectType, so later pages stay on the same tab.
             */
            override fun onLoadMore(page: Int) = presenter.loadDocuments(page, selectType)
        }
    }

    /**
     * This stays NEW until onViewCreated reads the select_type argument.
     */
    var selectType: String = RequestSelectType.NEW.type
    var binding: RefreshListBinding3? = null
    var needsReload = false
    private var pendingCount = 0
    /**
     * The footer's visibility marks loading, and removeScrollListener hides it.
     */
    private val loadingState = VisibilityItem(false)
    private val adapter = GroupAdapter<GroupieViewHolder>()
    val itemList = ItemsHolder().apply { setFooter(loadingState) }
    /**
     * The parent uses this wrapper as its search filter; reloadItems clears both of its lists.
     */
    val itemCache = LoadingState(itemList)
    /**
     * The parent sets this only on its first child and it is cleared in onDetach.
     */
    var pendingJob: SearchController? = null
    lateinit var linearLayoutManager: LinearLayoutManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RefreshListBinding3.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter is a fragment field that outlives the view, so the RecyclerView is detached
        // from it and from its layout manager before the binding is dropped.
        binding!!.recyclerView.apply {
            adapter = null
            layoutManager = null
        }
        binding = null
        // This pairs with attachView in onViewCreated.
        presenter.detachView()
    }

    override fun onDetach() {
        pendingJob = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // A reload runs only while this session check passes and the list holds no items, so
        // coming back to a tab that already has items keeps them.
        if (userSession.isGalreTix()) {
            if (ArrayList(itemList.items).isEmpty()) {
                reloadItems()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The NEW tab goes through removeScrollListener on every start, which ends in a full
        // reload from page 1.
        if (selectType == RequestSelectType.NEW.type) {
            removeScrollListener()
        }
    }

    override fun showMessageRes(respid: Int) {
        // Without a view no snackbar is shown.
        view?.let { v ->
            val message = getString(respid)
            SnackbarHelper.show(this, v, message)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attachView(this)
        arguments?.let {
            // A missing argument or a null value falls back to NEW.
            selectType = it.getString("select_type") ?: RequestSelectType.NEW.type
        }
        linearLayoutManager =
            LinearLayoutManager(context)

        binding!!.recyclerView.apply {
            layoutManager = linearLayoutManager
            adapter = this@DocumentIncomingChildFragment.adapter
        }
        // One listener class handles both item clicks and pull-to-refresh.
        adapter.setOnItemClickListener(DocumentListListener(this))
        binding!!.swipeRefresh.setOnRefreshListener(DocumentListListener(this))
    }

    override fun showMessage(message: String) {
        view?.let { v ->
            SnackbarHelper.show(this, v, message)
        }
    }

    override fun aboutChangeSystemTimeDialog(): ChangeSystemTimeDialog {
        val dialog = ChangeSystemTimeDialog()
        val fm = parentFragmentManager
        // The dialog is returned after it is shown so the caller can keep hold of it.
        dialog.show(fm, "ChangeSystemTimeDialog")
        return dialog

    }

    /**
     * Needs a live view, since it sets the refresh spinner through binding.
     */
    fun reloadItems() {
        adapter.clear()
        itemList.clear()
        itemCache.allItems.clear()
        itemCache.filteredItems.clear()
        // The holder is added again after the clear so the adapter shows it while the new pages
        // fill it.
        adapter.add(itemList)
        pendingJob?.clearSearch()
        binding!!.swipeRefresh.isRefreshing = true
        // The presenter's pending subscription, if there is one, is disposed before its documents
        // are cleared and page 1 is requested.
        presenter.disposable?.let { it.dispose() }
        presenter.documents.clear()
        presenter.loadDocuments(1, selectType)
    }

    /**
     * This resets paging: the listener is removed and reset, the loading footer is hidden, and the
     * list is reloaded from page 1.
     */
    fun removeScrollListener() {
        binding!!.recyclerView.removeOnScrollListener(scrollListener)
        needsReload = false
        scrollListener.reset()
        loadingState.setVisible(false)
        reloadItems()
    }

}

/*
 * Shows one page of outgoing requests, chosen by the select_type argument that onViewCreated
 * stores in presenterOwner. loadDocuments empties the adapter, the items holder, the selection
 * tracker and the presenter's cache, then asks the presenter for page 1 of that type. resetAndLoad
 * also resets the scroll listener and hides the search footer before loading. The presenter is
 * attached in onViewCreated and destroyed in both onPause and onDestroyView, and only NEW pages
 * reload on every resume.
 */
package me.sign.ui.documents.request.outcoming

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.credential.util.SnackbarHelper
import app.di2.EndlessScrollListener
import app.documents.paging.LoadMoreScrollListener
import app.documents.outcoming.OutcomingItemClickListener
import app.documents.outcoming.OutcomingRequestsPresenter
import app.documents.pager.DocumentsParentListener
import app.ui.adapters.DocumentsAdapter
import app.ui.adapters.ItemsHolder
import app.ui.binding.RefreshListBinding
import app.ui.callbacks.SelectionTracker
import items.VisibilityItem
import presenter.BaseView
import app.user.UserPinCodeHolder
import me.sign.ui.base.legacy.base.dialog.ChangeSystemTimeDialog
import me.sign.ui.documents.request.RequestSelectType
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class DocumentOutcomingChildFragment : Fragment(), BaseView {
    var binding: RefreshListBinding? = null
    lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Lazy because it needs linearLayoutManager, which is only assigned in onViewCreated, so its
     * first access must come after that.
     */
    val loadMoreListener: EndlessScrollListener by lazy { LoadMoreScrollListener(this, linearLayoutManager, presenter.maxPage, presenter.maxPage) }
    val presenter: OutcomingRequestsPresenter by inject { parametersOf(this) }
    val userPinCodeHolder: UserPinCodeHolder by inject()
    var parentListener: DocumentsParentListener? = null
    var searchActive = false
    var searchVisibility = VisibilityItem(false)
    var page = 0
    var presenterOwner: String = RequestSelectType.NEW.type
    val adapter = DocumentsAdapter()

    var itemsHolder = ItemsHolder()

    /**
     * Initializers run in declaration order, so itemsHolder and searchVisibility already exist
     * here; resetAndLoad later hides this same footer object.
     */
    init {
        itemsHolder.setFooter(searchVisibility)
    }

    /**
     * Shares itemsHolder; the parent fragment takes this tracker as its search filter when this
     * fragment is its first page.
     */
    var selectionTracker =
        SelectionTracker(itemsHolder)

    private val outcomingRequestListener =
        OutcomingItemClickListener(this)

    override fun aboutChangeSystemTimeDialog(): ChangeSystemTimeDialog {
        return ChangeSystemTimeDialog().apply {
            show(this@DocumentOutcomingChildFragment.parentFragmentManager, "ChangeSystemTimeDialog")
        }
    }

    override fun showMessage(message: String) {
        view?.let {
            SnackbarHelper.show(this, it, message)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = RefreshListBinding.inflate(inflater, container, false)
        return binding?.root
    }
    override fun onStop() {
        super.onStop()
        // When isGalreTix is true and the holder has no items, the list is loaded again on stop.
        if (userPinCodeHolder.isGalreTix()) {
            val items = ArrayList<Any>(itemsHolder.items)
            if (items.isEmpty()) {
                loadDocuments()
            }
        }
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so it is detached from the
        // RecyclerView before the binding is dropped.
        binding!!.recyclerView.adapter = null
        binding!!.recyclerView.layoutManager = null
        binding = null
        presenter.destroy()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        presenter.destroy()

    }

    override fun onDetach() {
        parentListener = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        // Pages of the other request types do not reload here.
        if (presenterOwner == RequestSelectType.NEW.type) {
            resetAndLoad()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.attachView(this)
        presenterOwner = arguments?.getString("select_type") ?: RequestSelectType.NEW.type
        linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding!!.recyclerView.apply {
            layoutManager = linearLayoutManager
            adapter = this@DocumentOutcomingChildFragment.adapter
        }
        adapter.setOnItemClickListener(outcomingRequestListener)
        // The refresh listener is a separate OutcomingItemClickListener instance from the one used
        // for item clicks.
        binding!!.refreshLayout.setOnRefreshListener(OutcomingItemClickListener(this))
    }


    fun loadDocuments() {
        adapter.clear()
        itemsHolder.clear()
        selectionTracker.allItems.clear()
        selectionTracker.filteredItems.clear()
        adapter.add(itemsHolder)
        parentListener?.clearSearch()
        binding!!.refreshLayout.isRefreshing = true
        // Disposing the previous fetch before starting page 1 keeps an older response from landing
        // in the list that was just cleared.
        presenter.fetchRequest?.dispose()
        presenter.itemsByKey.clear()
        presenter.loadPage(1, presenterOwner)
    }

    fun resetAndLoad() {
        // For a NEW page this is the first access, so loadMoreListener is created here.
        binding!!.recyclerView.removeOnScrollListener(loadMoreListener)
        searchActive = false
        loadMoreListener.reset()
        searchVisibility.setVisible(false)
        loadDocuments()
    }

    override fun showMessageRes(message: Int) {
        view?.let { SnackbarHelper.show(this, it, getString(message)) }
    }
}

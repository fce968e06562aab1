/*
 * Fetches one page of incoming requests for a tab on the io scheduler, then handles the result on
 * the main thread. There it appends the page to documents, rebuilds the fragment's item list and
 * cache from every loaded page, and asks the pending job to filter again. maxPage starts at 100
 * and is replaced by the server's count after each load, so the first request always goes out. A
 * failure stops the spinner, clears the loading flag and goes to the base error handling.
 */
package app.documents.incoming

import android.view.View
import app.presenter.BasePresenter
import app.session.ServiceBundle
import com.google.gson.Gson
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import items.DocumentItem
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.core.domain.remote.fetch.api_request.request.FetchRequestsBody
import me.sign.core.domain.remote.fetch.api_request.response.FetchRequestsResponse
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import me.sign.core.storage.PrefsManager
import me.sign.ui.documents.request.RequestSelectType
import me.sign.ui.documents.request.incoming.DocumentIncomingChildFragment

/**
 * Loads incoming requests of one tab page by page; documents keeps every page loaded since the
 * last reload.
 */
class DocumentIncomingPresenter(
    view: DocumentIncomingChildFragment,
    val services: ServiceBundle,
) : BasePresenter(view) {

    var disposable: Disposable? = null
    /**
     * Each load appends to this list and nothing here replaces it, so the shown list grows page by
     * page.
     */
    val documents = ArrayList<DocumentDto>()
    var maxPage = 100

    fun loadDocuments(page: Int, selectType: String) {
        // Pages past the last known page are ignored.
        if (page > maxPage) {
            return
        }
        (view as DocumentIncomingChildFragment?)?.scrollListener?.loading = true
        val user = services.userPrefs.requireActiveUser()
        // If the stored term can't be parsed, or parses to null, the request goes out with term id
        // 0.
        val term = runCatching {
            Gson().fromJson(services.prefsManager.getStringOrDefault(PrefsManager.Keys.CURRENT_TERM, ""), UserTermDto::class.java)
        }.getOrNull()
        val request = services.api.fetchIncomingRequests(FetchRequestsBody(user.qrCode, term?.id ?: 0, page, selectType))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val consumer = request.subscribe({ onLoaded(it, selectType) }, { onLoadFailed(it) })
        // disposable keeps only the latest request, while the base presenter's disposables
        // collects every one.
        disposable = consumer
        disposables.add(consumer)
    }

    private fun onLoaded(response: FetchRequestsResponse, selectType: String) {
        // A server count of 0 or less becomes 1, so page 1 can still be loaded. For example, after
        // maxPage 0 a request for page 2 is ignored.
        maxPage = Math.max(response.maxPage, 1)
        documents.addAll(response.data)
        val fragment = view as DocumentIncomingChildFragment? ?: return
        val binding = fragment.binding ?: return
        binding.swipeRefresh.isRefreshing = false
        fragment.scrollListener.loading = false
        fragment.scrollListener.visibleThreshold = response.maxPage
        // The scroll listener is attached once per reload; removeScrollListener clears the flag.
        if (!fragment.needsReload) {
            fragment.scrollListener.reset()
            binding.recyclerView.addOnScrollListener(fragment.scrollListener)
            fragment.needsReload = true
        }
        // Rejected and new requests are shown collapsed, as in the outgoing tabs.
        val items = documents.map { document ->
            DocumentItem(mutableListOf(document), document.name).apply {
                if (selectType != RequestSelectType.SIGNED.type) {
                    expanded = false
                }
            }
        }
        // Items are built from all of documents, so after two pages of 20 the list holds 40 items,
        // not just the last 20.
        fragment.itemList.clear()
        fragment.itemList.addAll(items)
        fragment.itemCache.allItems.clear()
        // filteredItems is emptied here and is refilled only by filterChildren on the pending job,
        // if there is one.
        fragment.itemCache.filteredItems.clear()
        fragment.itemCache.allItems.addAll(items)
        fragment.pendingJob?.filterChildren()
        binding.recyclerView.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
        binding.emptyState.root.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onLoadFailed(error: Throwable) {
        val fragment = view as DocumentIncomingChildFragment?
        fragment?.binding?.swipeRefresh?.isRefreshing = false
        fragment?.scrollListener?.loading = false
        handleError(error)
    }
}

/*
 * Handles the result of an outcoming-requests fetch, choosing by index: 0 processes a
 * FetchRequestsResponse and any other index handles a Throwable. On success it merges the page's
 * documents into the presenter's keyed map, then rebuilds the adapter section, the selection
 * tracker's lists and the scroll listener state from the whole map. The list therefore shows every
 * page loaded so far, not just the latest one. All view work is skipped when the presenter has no
 * view.
 */
package app.documents.outcoming

import items.DocumentItem
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.core.domain.remote.fetch.api_request.response.FetchRequestsResponse
import items.ListItem
import me.sign.ui.documents.request.RequestSelectType
import me.sign.ui.documents.request.outcoming.DocumentOutcomingChildFragment

class OutcomingRequestsCallback
    (val presenter: OutcomingRequestsPresenter, val index: Int) :
    Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when(index) {
            0 -> {
                val fetchRequestsResponse: FetchRequestsResponse = p1 as FetchRequestsResponse
                presenter.view.let { view ->
                    (view as DocumentOutcomingChildFragment?)
                        ?.let { nonNullView ->
                            nonNullView.loadMoreListener.loading = false
                            // The loading flag and refresh spinner are stopped as soon as the
                            // response arrives, before any items are processed; binding!! throws
                            // if the view has no binding.
                            nonNullView.binding!!.refreshLayout.setRefreshing(false)
                        }
                }
                val i = fetchRequestsResponse.maxPage
                // Clamped to at least 1: a response maxPage of 0 gives 1, so loadPage(1) still
                // passes the page > maxPage check.
                presenter.maxPage = Math.max(i, 1)
                val data = fetchRequestsResponse.data
                for (it in data) {
                    val documentDto = it as DocumentDto
                    val documentItem = DocumentItem(
                        mutableListOf(documentDto), documentDto.name
                    )
                    val firstDocument = documentItem.firstDocument
                    // The key joins name and creation time, e.g. "report_42". A document with the
                    // same key on a later page replaces the earlier item but keeps its first
                    // position in the LinkedHashMap.
                    val str = "${firstDocument.name}_${firstDocument.creationTimeInUnix}"
                    val selectType = presenter.selectType
                    // REJECTED and NEW items are stored collapsed; other types keep DocumentItem's
                    // default expanded state.
                    if ((selectType == RequestSelectType.REJECTED.type) ||
                        selectType == RequestSelectType.NEW.type) {
                        documentItem.expanded = false
                    }
                    presenter.itemsByKey.put(str, documentItem)
                }
                // Live view of every item merged so far, in insertion order across pages.
                val collection = presenter.itemsByKey.values
                presenter.view.let { view ->
                    (view as DocumentOutcomingChildFragment?)
                        ?.let { nonNullView ->
                            nonNullView.loadMoreListener.loading = false
                            val loadMoreScrollListener = nonNullView.loadMoreListener
                            // The threshold gets the raw response maxPage, not the clamped value.
                            loadMoreScrollListener.visibleThreshold = i
                            nonNullView.presenter.maxPage = Math.max(i, 1)
                            // searchActive works as a one-time flag: only the first response with
                            // it false resets the listener and attaches it. Without the flag,
                            // later responses would register the same scroll listener again.
                            if (!nonNullView.searchActive) {
                                val loadMoreScrollListener2 = nonNullView.loadMoreListener
                                loadMoreScrollListener2.reset()
                                nonNullView.binding!!.recyclerView.addOnScrollListener(nonNullView.loadMoreListener)
                                nonNullView.searchActive = true
                            }
                            val fragmentBinding = nonNullView.binding!!
                            // 0 and 8 are View.VISIBLE and View.GONE. Visibility here follows all
                            // items loaded so far.
                            fragmentBinding.recyclerView.setVisibility(
                                if (!collection.isEmpty()) 0 else 8
                            )
                            fragmentBinding.emptyState.root.setVisibility(
                                if (!collection.isEmpty()) 8 else 0
                            )
                            // An empty page leaves the adapter and filters untouched, so items
                            // from earlier pages stay shown.
                            if (!data.isEmpty()) {
                                // The adapter and section are cleared and refilled from the full
                                // map rather than appended to.
                                nonNullView.adapter.clear()
                                val section = nonNullView.itemsHolder
                                section.clear()
                                section.addAll(collection)
                                val delegateAdapter = nonNullView.adapter
                                delegateAdapter.add(section)
                                val arrayList = ArrayList<ListItem>(collection.size)
                                for (documentItem in collection) {
                                    arrayList.add(documentItem)
                                }
                                val itemFilter = nonNullView.selectionTracker
                                // filteredItems is emptied and not refilled here; the parent's
                                // filterChildren, when a parent listener is set, runs only after
                                // allItems holds the new list.
                                itemFilter.allItems.clear()
                                itemFilter.filteredItems.clear()
                                itemFilter.allItems.addAll(arrayList)
                                val rejectDocumentListener = nonNullView.parentListener
                                if (rejectDocumentListener != null) {
                                    rejectDocumentListener.filterChildren()
                                }
                                // Runs after the new items are in the adapter, so the check sees
                                // the updated RecyclerView.
                                nonNullView.loadMoreListener.checkForMore(fragmentBinding.recyclerView)
                            }
                            val i7 = nonNullView.adapter
                            // The last check uses the adapter itself, so an empty adapter shows
                            // the empty state even when the map has items.
                            if (i7.itemCount == 0) {
                                fragmentBinding.recyclerView.setVisibility(8)
                                fragmentBinding.emptyState.root.setVisibility(0)
                            }
                        }
                }
            }
            else -> {
                // On error the message text is shown, the spinner and loading flag are stopped,
                // and the throwable then goes to the presenter's handleError.
                val th = p1 as Throwable
                presenter.view.let { view ->
                    (view as DocumentOutcomingChildFragment?)?.let { nonNullView ->
                        nonNullView.showMessage(th.toString())
                        nonNullView.binding!!.refreshLayout.setRefreshing(false)
                        nonNullView.loadMoreListener.loading = false
                        nonNullView.binding!!.refreshLayout.setRefreshing(false)
                    }
                }
                presenter.handleError(th)
            }
        }
        return Unit
    }
}

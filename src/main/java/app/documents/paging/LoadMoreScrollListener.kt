/*
 * An EndlessScrollListener whose only action is to hand each page it asks for to the fragment's
 * presenter, together with presenterOwner.
 */
package app.documents.paging

import androidx.recyclerview.widget.LinearLayoutManager
import app.di2.EndlessScrollListener
import me.sign.ui.documents.request.outcoming.DocumentOutcomingChildFragment

/**
 * Loads the next page of outgoing requests of the fragment's tab when the list nears its end.
 * The presenter ignores pages past its maxPage.
 */
class LoadMoreScrollListener(
    private val fragment: DocumentOutcomingChildFragment,
    layoutManager: LinearLayoutManager,
    private val maxPage: Int,
    visibleThreshold: Int
) : EndlessScrollListener(layoutManager, visibleThreshold) {
    override fun onLoadMore(page: Int) {
        // Page bounds are left to loadPage; nothing is checked here.
        fragment.presenter.loadPage(page, fragment.presenterOwner)
    }
}

/*
 * Scroll listener for the document list. When the tag on the first attached row changes, it
 * rewrites the loader subtitle, and through EndlessScrollListener it fetches the next history
 * page. currentTag holds the last seen tag, so the subtitle is set only on a change. onLoadMore
 * shows the loader, posts LoadingNextPage, then subscribes to the page request and keeps the
 * disposable in the view model.
 */
package app.ui.callbacks

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import java.util.concurrent.Callable
import app.di2.AppHandlers
import app.di2.EndlessScrollListener
import app.credential.util.ObservableUtils
import app.credential.util.SubscriptionFactory
import app.documents.picker.DelegatingCallback
import app.background.RequestCallable
import app.ui.binding.MainDrawerBinding
import me.sign.R
import me.sign.ui.documents.list.view.DocumentsListFragment
import sign.flow.DocumentFlowHandler
import sign.flow.LoadingNextPage

/**
 * Загрузчик документов при дозагрузке очередной порции.
 */
class DocumentsPagingListener(
    private val fragment: DocumentsListFragment,
    private val layoutManager2: LinearLayoutManager,
    visibleThreshold: Int,
) : EndlessScrollListener(layoutManager2, visibleThreshold) {

    /**
     * Starting at "document" means a first row tagged "document" causes no update.
     */
    private var currentTag = "document"

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // getChildAt(0) is the first attached child view, not adapter position 0. Null or empty
        // tags are ignored.
        val side = layoutManager2.getChildAt(0)?.tag as String?
        if (side != null && side.isNotEmpty() && side != currentTag) {
            currentTag = side
            (fragment.requireBinding() as MainDrawerBinding).content.subtitle.text = if (side == "document") {
                fragment.getString(R.string.loader_text_doclist_default)
            } else if (side == "header") {
                fragment.getString(R.string.loader_text_doclist_default)
            } else {
                fragment.getString(R.string.loader_text_doclist_in_or_out)
            }
        }
        // super runs on every scroll, whether or not the subtitle changed, so paging still
        // triggers.
        super.onScrolled(recyclerView, dx, dy)
    }

    override fun onLoadMore(page: Int) {
        val listFragment = fragment
        listFragment.loaderSection.setVisible(true)
        val viewModel = listFragment.getViewModel()
        viewModel.getState().postEvent(LoadingNextPage)
        val repository = viewModel.fetchSignHistory
        val request = RequestCallable(page, 3, repository)
        // defer delays the fetch until subscription. The source is decorated and then scheduled by
        // ObservableUtils.
        val source = ObservableUtils.schedule(ObservableUtils.decorate(Single.defer { request.call() as SingleSource<Any> }))
        val handler = AppHandlers(4)
        val callback = DelegatingCallback(26, handler)

        // The subscription is added to viewModel.disposables. Results and errors go to the two
        // DocumentFlowHandler instances.
        viewModel.disposables.add(
            SubscriptionFactory.subscribe(
                source.map { callback.apply(it) },
                { DocumentFlowHandler(viewModel, 2)(it) },
                { DocumentFlowHandler(viewModel, 1)(it) }
            )
        )
    }
}

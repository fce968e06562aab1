/*
 * Loads pages of outcoming requests for a child fragment. loadPage records the select type and
 * marks the scroll listener as loading. It then runs the fetch on the IO scheduler and delivers
 * the result on the main thread to OutcomingRequestsCallback. That callback fills itemsByKey,
 * which keeps growing across pages, and replaces maxPage.
 */
package app.documents.outcoming

import app.presenter.BasePresenter
import app.requests.FetchOutcomingCall
import app.requests.FetchOutcomingRequest
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import items.DocumentItem
import me.sign.ui.documents.request.outcoming.DocumentOutcomingChildFragment
import sign.flow.CallbackDispatcher

class OutcomingRequestsPresenter(
    view: DocumentOutcomingChildFragment,
    val fetchOutcomingRequest: FetchOutcomingRequest) : BasePresenter(view) {

    var fetchRequest: Disposable? = null
    val itemsByKey = LinkedHashMap<String, DocumentItem>()
    /**
     * Stays at 100 until the first response sets it to a value of at least 1.
     */
    var maxPage = 100
    var selectType: String? = null

    fun loadPage(page: Int, selectType: String) {
        // A page past the known maxPage returns without a request and without setting the loading
        // flag.
        if (page > maxPage) {
            return
        }

        this.selectType = selectType
        view.let { view ->
            (view as DocumentOutcomingChildFragment?)
                ?.let { nonNullView ->
                    nonNullView.loadMoreListener.loading = true
                }
        }

        val call = FetchOutcomingCall(this.fetchOutcomingRequest, page, selectType, 0)
        // defer builds the request only on subscription, so call() runs on the IO thread.
        val request = Single.defer { call.call() as SingleSource<Any> }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        val consumer = request.subscribe(
            CallbackDispatcher(21, OutcomingRequestsCallback(this, 0)),
            CallbackDispatcher(22, OutcomingRequestsCallback(this, 1))
        )
        fetchRequest = consumer
        // Tracked with the presenter's other subscriptions as well as in fetchRequest.
        disposables.add(consumer)
    }
}

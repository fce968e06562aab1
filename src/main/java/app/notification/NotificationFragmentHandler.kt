/*
 * Runs the two notification-screen actions as Rx requests: the work runs on the io scheduler,
 * results arrive on the main thread, and each subscription goes into presenter.disposables. Both
 * actions turn on the swipe-refresh indicator first and leave turning it off to the handlers that
 * receive the result.
 */
package app.notification

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import android.view.View
import me.sign.core.domain.remote.fetch.api_notification.FetchDeleteNotify
import me.sign.core.domain.remote.fetch.api_notification.response.NotificationDataResponse
import me.sign.ui.notificationapp.NotificationFragment

/**
 * kind 0 expects a NotificationDataResponse and opens the document it is about. Any other kind
 * expects the clicked View and clears all notifications.
 */
class NotificationFragmentHandler(
    val fragment: NotificationFragment,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val response = p1 as NotificationDataResponse
                val presenter = fragment.presenter
                // Progress is shown before subscribing. ActionHandler kind 0 (the documents of the
                // notification) or handleError receives the outcome.
                (presenter.view as NotificationFragment?)?.requireBinding()?.swipeRefresh?.isRefreshing = true
                // Runs fetchDocuments on the io thread with null for both arguments.
                val request = Single.fromCallable { presenter.fetchDocuments.fetchDocuments(null, null) }
                val single = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                val observer = single.subscribe(
                    { ActionHandler(0, presenter, response)(it) },
                    DelegatingCallback(0, presenter::handleError)
                )
                presenter.disposables.add(observer)
            }
            else -> {
                // The cast only checks the argument; the view is not used otherwise.
                p1 as View
                val presenter = fragment.presenter
                (presenter.view as NotificationFragment?)?.requireBinding()?.swipeRefresh?.isRefreshing = true
                // defer reads the active user's qrCode at subscription time on the io thread, so a
                // failure there reaches the error consumer.
                val request = Single.defer {
                    presenter.fetchDeleteNotify.api.deleteNotify(
                        FetchDeleteNotify.Body(presenter.fetchDeleteNotify.userPrefs.requireActiveUser().qrCode, null)
                    )
                }
                // Kind 3 runs NotificationResultHandler kind 0 before observeOn, so the viewed ids
                // and the new-notifications flag are cleared on the io thread before the
                // main-thread consumer runs.
                val single = request.doOnSuccess(DelegatingCallback(3, NotificationResultHandler(presenter, 0)))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                // On success, kind 4 reaches NotificationResultHandler kind 2, which stops
                // refreshing and reloads the list; errors go through kind 5 to handleError.
                val observer = single.subscribe(
                    DelegatingCallback(4, NotificationResultHandler(presenter, 2)),
                    DelegatingCallback(5, presenter::handleError)
                )
                presenter.disposables.add(observer)
            }
        }
    }
}

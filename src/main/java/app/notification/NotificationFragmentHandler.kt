package app.notification

import O2.Z_2
import android.view.View
import consumers.ConsumerWrapper
import sign.flow.ResponseMapper
import me.sign.core.domain.remote.fetch.api_notification.response.NotificationDataResponse
import me.sign.ui.notificationapp.NotificationFragment
import requests.RequestCallable
import tasks.CloudUserIdCallable

/**
 * kind 0 expects a NotificationDataResponse and marks it read. Any other kind expects the clicked
 * View and clears all notifications.
 */
class NotificationFragmentHandler(
    val fragment: NotificationFragment,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if kind 0 receives anything else.
                val response = p1 as NotificationDataResponse
                val presenter = fragment.presenter
                // Progress is shown before subscribing. ResponseCallback or handleOnError receives
                // the outcome.
                presenter.view?.showProgress()
                val request = J5.b_2(CloudUserIdCallable(3, presenter.readNotification), 0)
                val single = Z_2.f(Z_2.c(J5.f(request, ResponseMapper(22), 1)))
                val observer = E5.c_2(
                    1,
                    ConsumerWrapper(29, ResponseCallback(0, presenter, response)),
                    DelegatingCallback(0, presenter::handleOnError)
                )
                single.f(observer)
                presenter.compositeDisposable.b(observer)
            }
            else -> {
                // The View is never used; the cast only checks the argument type.
                p1 as View
                val presenter = fragment.presenter
                presenter.view?.showProgress()
                val request = J5.b_2(RequestCallable(6, presenter.clearNotifications, null), 0)
                // NotificationResultHandler kind 0 runs inside the chain and resets local viewed
                // state. In the observer, kind 2 hides progress and refreshes the list.
                val single = Z_2.f(
                    Z_2.c(J5.d_2(request, DelegatingCallback(3, NotificationResultHandler(presenter, 0)), 1))
                )
                val observer = E5.c_2(
                    1,
                    DelegatingCallback(4, NotificationResultHandler(presenter, 2)),
                    DelegatingCallback(5, presenter::handleOnError)
                )
                single.f(observer)
                presenter.compositeDisposable.b(observer)
            }
        }
    }
}

package app.notification

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.dependencies2.ApiUserPrefsCopy
import me.sign.core.storage.PrefsManager
import app.di2.AppHandlers
import me.sign.core.domain.remote.fetch.api_notification.FetchNotificationData
import me.sign.core.domain.remote.fetch.api_notification.response.NotificationDataResponse

class NotificationDataLoader(
    val appPrefs: PrefsManager,
    val fetchNotificationData: ApiUserPrefsCopy
) {

    val compositeDisposable = CompositeDisposable()

    /**
     * onSuccess is attached as a step inside the chain, not as the observer. The observer itself
     * does nothing with the value and leaves errors to the logging step.
     */
    fun fetchNotifications(onSuccess: (Boolean) -> Unit) {
        val request = Single.defer {
            fetchNotificationData.api.fetchNotificationData(
                FetchNotificationData.Body(fetchNotificationData.userPrefs.requireActiveUser().qrCode)
            )
        }
        val single = request.map { notifications: List<NotificationDataResponse> ->
            // A notification is new while its id is not in the viewed-ids entry; the answer is
            // stored under HAS_NEW_APP_NOTIFICATIONS.
            val viewedIdsDatabase = appPrefs.getString(PrefsManager.Keys.VIEWED_APP_NOTIFICATIONS_DATABASE) ?: ""
            val hasNewNotifications = notifications.any { !viewedIdsDatabase.split(" ").contains(it.id.toString()) }
            appPrefs.putBoolean(PrefsManager.Keys.HAS_NEW_APP_NOTIFICATIONS, hasNewNotifications)
            hasNewNotifications
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val withSuccess = single.doOnSuccess { onSuccess(it) }
        val chain = withSuccess.doOnError { AppHandlers(17).invoke(it) }
        val observer = chain.subscribe()
        // The loader's compositeDisposable holds the subscription.
        compositeDisposable.add(observer)
    }
}

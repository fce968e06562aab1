package app.notification

import O2.Z_2
import app.dependencies2.ApiUserPrefsCopy
import me.sign.core.storage.PrefsManager
import callbacks.DefineKoinModule
import callbacks.ResultCallback
import consumers.ConsumerWrapper
import me.sign.core.domain.remote.fetch.api_notification.response.NotificationDataResponse
import tasks.CloudUserIdCallable

class NotificationDataLoader(
    val appPrefs: PrefsManager,
    val fetchNotificationData: ApiUserPrefsCopy
) {

    val compositeDisposable = z5.a_2()

    /**
     * onSuccess is attached as a step inside the chain, not as the observer. The observer only
     * uses the shared C5.d_2.c and C5.d_2.d handlers.
     */
    fun fetchNotifications(onSuccess: (NotificationDataResponse) -> Unit) {
        val request = J5.b_2(CloudUserIdCallable(5, fetchNotificationData), 0)
        val single = Z_2.f(Z_2.c(J5.f(request, ConsumerWrapper(25, ResultCallback(13, this)), 1)))
        val withSuccess = J5.d_2(single, ConsumerWrapper(26, ResultCallback(onSuccess)), 1)
        val chain = J5.d_2(withSuccess, ConsumerWrapper(27, DefineKoinModule(17)), 0)
        val observer = E5.c_2(1, C5.d_2.c, C5.d_2.d)
        chain.f(observer)
        // The loader's compositeDisposable holds the subscription.
        compositeDisposable.b(observer)
    }
}

/*
 * Presenter for the notification screen that only stores its dependencies, the preferences, the
 * viewed-notification store, a documents fetcher and three API helpers; ActionHandler casts it to
 * reach its view.
 */
package app.notification

import app.dependencies2.ApiUserPrefs
import app.dependencies2.ApiUserPrefsCopy
import app.dependencies2.SignedQrDependencies
import app.documents.DocumentsFetcher
import app.presenter.BasePresenter
import me.sign.core.storage.PrefsManager
import me.sign.ui.notificationapp.NotificationFragment

class NotificationPresenter(
    view: NotificationFragment,
    val prefsManager: PrefsManager,
    val viewedNotifications: ViewedNotificationsStore,
    val fetchDocuments: DocumentsFetcher,
    val fetchAddStaffNotify: SignedQrDependencies,
    val fetchDeleteNotify: ApiUserPrefs,
    val fetchNotificationData: ApiUserPrefsCopy,
) : BasePresenter(
    view,
)

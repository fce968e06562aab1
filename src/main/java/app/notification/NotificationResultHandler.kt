/*
 * Applies the results of notification requests to the presenter's stored state and its fragment.
 * Kind 0 follows a successful clear and resets the viewed-ids entry and the new-notifications
 * flag. Kinds 1 and 2 stop the refresh indicator and reload. Any other kind fills the fragment's
 * list from fetched notifications. Steps that touch the view go through a nullable cast, so they
 * are skipped while the presenter has no NotificationFragment view.
 */
package app.notification

import app.notifications.ui.ActionButtonDelegate
import app.notifications.ui.NotificationCardDelegate
import app.upload.FragmentResultCallback
import me.sign.ui.notificationapp.NotificationFragment
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_notification.response.NotificationDataResponse
import me.sign.core.storage.PrefsManager
import timber.log.Timber

class NotificationResultHandler(
    val owner: NotificationPresenter,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                p1 as StandardResponseBody
                // With the entry removed, no notification id is found in it, so every card later
                // shows as not viewed.
                owner.viewedNotifications.prefsManager.remove(PrefsManager.Keys.VIEWED_APP_NOTIFICATIONS_DATABASE)
                val keys = PrefsManager.Keys.HAS_NEW_APP_NOTIFICATIONS
                owner.prefsManager.putBoolean(keys, false)
                Timber.d("Notifications clear")
            }
            1, 2 -> {
                p1 as StandardResponseBody
                (owner.view as NotificationFragment?)?.requireBinding()?.swipeRefresh?.isRefreshing = false
                (owner.view as NotificationFragment?)?.loadNotifications()
            }
            else -> {
                // The list is read as nullable, but with a view attached the !! below throws on
                // null.
                val notificationsData = p1 as List<NotificationDataResponse>?
                (owner.view as NotificationFragment?)?.let { frag ->
                    notificationsData!!
                    frag.requireBinding().swipeRefresh.isRefreshing = false
                    // The action item is added only when some released key reports a failure in
                    // its chain, and it goes in at index 0 so it comes before all cards.
                    val releasedKeys = frag.keyStore.getAllReleasedKeys()
                    if (releasedKeys.any { it.hasFailureInChain() }) {
                        // put the action item at the top of the section and notify the adapter
                        val section = frag.scrollListener
                        val actionButtonItem = ActionButtonDelegate(frag)
                        section.add(0, actionButtonItem)
                    }

                    // add list of notification cards (if had one)
                    if (notificationsData.isNotEmpty()) {

                        // Puts the highest id first; for example, ids 3, 7, 5 become 7, 5, 3.
                        notificationsData.sortedWith(compareByDescending { it.id })
                            .map { response ->
                                val viewed = frag.presenter.viewedNotifications.prefsManager.getString(
                                    PrefsManager.Keys.VIEWED_APP_NOTIFICATIONS_DATABASE
                                ) ?: ""
                                // The viewed flag checks the id against the space-separated entry,
                                // which is read again for each card: with "5 7" stored, cards 7
                                // and 5 show as viewed and card 3 does not.
                                NotificationCardDelegate(
                                    frag,
                                    response,
                                    frag.presenter.viewedNotifications,
                                    viewed.split(" ").contains(response.id.toString()),
                                    frag.networkMonitor,
                                    frag.observer
                                )
                            }
                            .forEach {
                                frag.scrollListener.add(it)
                            }
                    }
                }
            }
        }
    }
}

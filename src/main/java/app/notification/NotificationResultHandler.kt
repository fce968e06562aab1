package app.notification

import O2.P7_2
import app.notifications.ui.ActionButtonDelegate
import app.notifications.ui.NotificationCardDelegate
import comparators.ResponseComparator
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_notification.response.NotificationDataResponse
import me.sign.core.storage.PrefsManager
import timber.log.Timber

/**
 * kind 0 resets local notification state after a clear. Kinds 1 and 2 hide progress and refresh.
 * Any other kind fills the list with loaded notifications.
 */
class NotificationResultHandler(
    val owner: NotificationPresenter,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                p1 as StandardResponseBody
                // Dropping the viewed-IDs entry and setting HAS_NEW_APP_NOTIFICATIONS to false
                // keeps local flags consistent with the cleared list.
                owner.notificationStorage.prefsManager.remove(PrefsManager.Keys.VIEWED_APP_NOTIFICATIONS_DATABASE)
                val keys = PrefsManager.Keys.HAS_NEW_APP_NOTIFICATIONS
                owner.prefs.putBoolean(keys, false)
                Timber.d("Notifications clear")
            }
            1, 2 -> {
                p1 as StandardResponseBody
                owner.view?.hideProgress()
                owner.view?.refreshNotifications()
            }
            else -> {
                val notificationsData = p1 as List<NotificationDataResponse>?
                owner.view?.let { frag ->
                    notificationsData!!
                    // Nothing here runs once the view is gone. A null list with a live view throws
                    // at the !! check.
                    frag.binding.swipeRefresh.isRefreshing = false
                    val releasedKeys = frag.keyStore.getAllReleasedKeys()
                    // The action item is added only when at least one released key has a failure
                    // in its chain.
                    if (releasedKeys.any { it.hasFailureInChain() }) {
                        // put the action item at the top of the section and notify the adapter
                        val section = frag.scrollListener
                        val actionButtonItem: i5.e_2 = ActionButtonDelegate(frag)
                        actionButtonItem.a = section
                        val groups = section.d
                        groups.add(0, actionButtonItem)
                        val headerCount = section.n()
                        // The sublist before index 0 is always empty, so the notified position is
                        // P7_2.a of an empty list plus section.n(), with a count of 1.
                        section.q(P7_2.a(groups.subList(0, 0)) + headerCount, 1)
                        section.r()
                    }

                    // add list of notification cards (if had one)
                    if (notificationsData.isNotEmpty()) {

                        // sortedWith returns a new list, so notificationsData keeps its original
                        // order.
                        notificationsData.sortedWith(ResponseComparator(4))
                            .map { response ->
                                val viewed = frag.sessionProvider.prefsManager.getString(
                                    PrefsManager.Keys.VIEWED_APP_NOTIFICATIONS_DATABASE
                                ) ?: ""
                                NotificationCardDelegate(
                                    frag,
                                    response,
                                    frag.sessionProvider,
                                    viewed.contains(response.id.toString(), false),
                                    frag.networkMonitor,
                                    frag.observer
                                )
                            }
                            .forEach {
                                // Cards are handed to the section in sorted order.
                                frag.scrollListener.g(it)
                            }
                    }
                }
            }
        }
    }
}

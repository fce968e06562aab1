package me.sign

import android.app.NotificationManager
import android.view.View
import me.sign.core.storage.PrefsManager
import app.sync2.FetchStatusRepository
import app.ui.common.FragmentNavigator
import app.user.FileStorageStore
import app.user.PinCodeStore
import me.sign.utils.storage.FileStorage
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import com.google.firebase.messaging.RemoteMessage
import me.sign.notifications.PushMessagingService
import me.sign.ui.MainActivity
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.notificationapp.NotificationFragment
import me.sign.ui.start.StartFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * The state the registration and PIN jobs leave (as DocumentsTest sets it up): an active user with a PIN, fetched by
 * the app's status call, the app started.
 */
fun AppTest.loggedInUser(qr: String, phone: String, fio: String = "Ivanov Ivan"): StubServer.User {
    if (timber.log.Timber.treeCount() == 0) timber.log.Timber.plant(timber.log.Timber.DebugTree())
    val user = server.seedUser(qr, phone).apply { status = "activated"; this.fio = fio }
    launch()
    assertTrue(runUntil { screen() is StartFragment })
    val details = koin<FetchStatusRepository>().fetchStatus(user.qr, user.phone).blockingGet()
    val prefs = koin<UserPrefsRepository>()
    prefs.setLegacyPrefsEnabled(false)
    prefs.updateUser(details.copy(isCurrentlyActive = true))
    prefs.activateUserByQr(details.id)
    koin<PinCodeStore>().savePinCode(details.id, "123456")
    koin<UserPinCodeHolder>().setPinCode("123456")
    return user
}

/** Push messages (issue 13): FCM delivery stands in as a RemoteMessage built with the real builder. */
class NotificationsTest : AppTest() {
    private fun push(vararg data: Pair<String, String>) {
        val service = Robolectric.setupService(PushMessagingService::class.java)
        service.onMessageReceived(RemoteMessage.Builder("stub@fcm.googleapis.com").setData(mapOf(*data)).build())
    }

    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test
    fun aNewDocumentPushShowsANotificationThatOpensTheDocument() {
        val user = loggedInUser("QR-PUSH", "79990002233")
        val document = server.seedDocument(user, "contract.pdf", "contract".toByteArray())
        // The storage folder the storage job leaves (the document screen asks for one otherwise).
        koin<FileStorageStore>().saveFileStorage(FileStorage("content://com.android.externalstorage.documents/tree/primary%3ASign"))
        push("type" to "1", "id" to document.id.toString(), "title" to "New document", "body" to "contract.pdf")
        assertTrue(runUntil { notifications.isNotEmpty() })
        val intent = shadowOf(notifications.last().contentIntent).savedIntents.last()
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        assertTrue(runUntil { screen() is DocumentsDetailFragment })
    }

    @Test
    fun aPushOfAnUnknownTypeShowsNothing() {
        loggedInUser("QR-PUSH2", "79990002234")
        push("type" to "42", "title" to "?", "body" to "?")
        runUntil(1_000) { false }
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun theNotificationsScreenListsWhatTheServerHoldsAndATapOpensItsDocument() {
        val user = loggedInUser("QR-NOTE", "79990002235")
        val document = server.seedDocument(user, "contract.pdf", "contract".toByteArray())
        server.seedNotification(user, 1, "Document <b>contract.pdf</b> is waiting", document)
        koin<FileStorageStore>().saveFileStorage(FileStorage("content://com.android.externalstorage.documents/tree/primary%3ASign"))
        FragmentNavigator.navigateNotifications(screen()!!)
        assertTrue(runUntil { screen() is NotificationFragment })
        val list = screen() as NotificationFragment
        assertTrue(runUntil { list.scrollListener.itemCount == 1 })
        val rows = list.requireBinding().rvNotifications
        assertTrue(runUntil { rows.findViewHolderForAdapterPosition(0) != null })
        rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.action_card).performClick()
        assertTrue(runUntil { screen() is DocumentsDetailFragment })
        assertTrue(koin<PrefsManager>().getString(PrefsManager.Keys.VIEWED_APP_NOTIFICATIONS_DATABASE)!!.contains(user.notifications[0].get("id").asString))
    }
}

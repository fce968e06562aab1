package me.sign

import android.app.NotificationManager
import app.sync2.FetchStatusRepository
import app.ui.common.FragmentNavigator
import app.user.PinCodeStore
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
    org.robolectric.shadows.ShadowLog.stream = System.out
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
        push("type" to "1", "id" to document.id.toString(), "kid" to "7", "title" to "New document", "body" to "contract.pdf")
        assertTrue(runUntil { notifications.isNotEmpty() })
        val intent = shadowOf(notifications.last().contentIntent).savedIntents.last()
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val opened = runUntil { screen() is DocumentsDetailFragment }
        activity.supportFragmentManager.fragments.forEach { println("fragment: ${it.javaClass.name} ${it.isVisible}") }
        assertTrue(opened)
    }

    @Test
    fun aPushOfAnUnknownTypeShowsNothing() {
        loggedInUser("QR-PUSH2", "79990002234")
        push("type" to "42", "title" to "?", "body" to "?")
        runUntil(1_000) { false }
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun theNotificationsScreenListsWhatTheServerHolds() {
        val user = loggedInUser("QR-NOTE", "79990002235")
        server.seedNotification(user, 1, "Document <b>contract.pdf</b> is waiting")
        FragmentNavigator.navigateNotifications(screen()!!)
        assertTrue(runUntil { screen() is NotificationFragment })
        val list = screen() as NotificationFragment
        assertTrue(runUntil { list.scrollListener.itemCount == 1 })
        assertTrue(server.requests.any { it.startsWith("notify/") })
    }
}

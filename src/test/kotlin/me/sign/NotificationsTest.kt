package me.sign

import android.app.NotificationManager
import android.view.View
import me.sign.core.storage.PrefsManager
import app.sync2.FetchStatusRepository
import app.ui.common.FragmentNavigator
import app.auth.certstore.AuthCertificateStore
import app.user.FileStorageStore
import app.user.PinCodeStore
import me.sign.utils.storage.FileStorage
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import com.google.firebase.messaging.RemoteMessage
import androidx.core.os.bundleOf
import me.sign.notifications.PushMessagingService
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.notificationapp.NotificationFragment
import app.notifications.ui.NotificationCardDelegate
import me.sign.ui.start.StartFragment
import me.sign.ui.authpinscreen.AuthFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import ru.lissi.lccrypto.LcCrypto
import java.io.File

/**
 * The state the registration and PIN jobs leave (as DocumentsTest sets it up): an active user with a PIN, fetched by
 * the app's status call, the app started.
 */
fun AppTest.loggedInUser(qr: String, phone: String, fio: String = "Ivanov Ivan", seed: StubServer.User.() -> Unit = {}): StubServer.User {
    if (timber.log.Timber.treeCount() == 0) timber.log.Timber.plant(timber.log.Timber.DebugTree())
    val user = server.seedUser(qr, phone).apply { status = "activated"; this.fio = fio; seed() }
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

/** A GOST 2012 (256) key pair, private then public, from the native library. */
fun gostKeyPair(): Pair<ByteArray, ByteArray> {
    val paramset = LcCrypto.gost3410_2012_256_paramset(LcCrypto.a)
    val rnd = LcCrypto.rnd_new(null)
    val privateKey = LcCrypto.gost3410_2012_256_priv_key_gen(rnd, paramset)
    LcCrypto.rnd_delete(rnd)
    return privateKey to LcCrypto.gost3410_2012_256_pub_key_gen(paramset, privateKey)
}

/** The auth certificate the login leaves: its key kept by the app's store under the PIN, its file where the app reads it. */
fun AppTest.authCertificate(user: StubServer.User) {
    val details = koin<UserPrefsRepository>().requireActiveUser()
    val (key, public) = gostKeyPair()
    user.authCertificate = server.issue("CN=" + user.qr, public, 77L)
    val store = koin<AuthCertificateStore>()
    store.saveCertificate(details, 77, key, public, "123456")
    File(store.getStorageDir(), AuthCertificateStore.certificateFileName(details.id)).apply { parentFile?.mkdirs() }.writeBytes(user.authCertificate)
}

/**
 * FCM delivery stands in as a RemoteMessage built with the real builder, handed to the app's service; in the
 * [foreground] as Android's process lifecycle reports it (Robolectric runs no startup initializer that would).
 */
fun push(vararg data: Pair<String, String>, foreground: Boolean = false) {
    if (foreground) (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.RESUMED
    Robolectric.setupService(PushMessagingService::class.java)
        .onMessageReceived(RemoteMessage.Builder("stub@fcm.googleapis.com").setData(mapOf(*data)).build())
}

/** Push messages: FCM delivery stands in as a RemoteMessage built with the real builder. */
class NotificationsTest : AppTest() {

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
        launch(intent)
        assertTrue(runUntil { screen() is DocumentsDetailFragment })
    }

    /** The PIN that the expiry task cleared in the background: the push goes through the PIN screen to its document. */
    @Test
    fun aPushWhileNoPinIsHeldOpensThePinScreenThenItsDocument() {
        val user = loggedInUser("QR-PUSH3", "79990002235")
        authCertificate(user)
        val document = server.seedDocument(user, "contract.pdf", "contract".toByteArray())
        koin<FileStorageStore>().saveFileStorage(FileStorage("content://com.android.externalstorage.documents/tree/primary%3ASign"))
        koin<UserPinCodeHolder>().clearPinCode()
        push("type" to "1", "id" to document.id.toString(), "qr" to user.qr, "title" to "New document", "body" to "contract.pdf")
        assertTrue(runUntil { notifications.isNotEmpty() })
        launch(shadowOf(notifications.last().contentIntent).savedIntents.last())
        assertTrue(runUntil { screen() is AuthFragment })
        type((screen() as AuthFragment).requireBinding().keyboardView, "123456")
        assertTrue(runUntil { screen() is DocumentsDetailFragment })
    }

    @Test
    fun aPushForAnotherSavedProfileOpensThatProfilesPinScreen() {
        val other = server.seedUser("QR-PUSH4", "79990002236").apply { status = "activated" }
        loggedInUser("QR-PUSH5", "79990002237")
        val prefs = koin<UserPrefsRepository>()
        val otherId = koin<FetchStatusRepository>().fetchStatus(other.qr, other.phone).blockingGet().also(prefs::updateUser).id
        koin<PinCodeStore>().savePinCode(otherId, "654321")
        push("type" to "1", "id" to "1", "qr" to other.qr, "title" to "New document", "body" to "contract.pdf")
        assertTrue(runUntil { notifications.isNotEmpty() })
        assertNull(koin<UserPinCodeHolder>().getPinCode())
        launch(shadowOf(notifications.last().contentIntent).savedIntents.last())
        assertTrue(runUntil { screen() is AuthFragment })
        assertEquals(otherId, prefs.getActiveUser()?.id)
    }

    @Test
    fun aPushOfAnUnknownTypeShowsNothing() {
        loggedInUser("QR-PUSH2", "79990002234")
        push("type" to "42", "title" to "?", "body" to "?")
        runUntil(1_000) { false }
        assertTrue(notifications.isEmpty())
    }

    /** A display push (a notification with no data) that has a title but no body is still shown. */
    @Test
    fun aDisplayPushWithoutABodyIsShown() {
        Robolectric.setupService(PushMessagingService::class.java)
            .onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.title" to "New document")))
        assertTrue(runUntil { notifications.isNotEmpty() })
    }

    /** Opens the notifications screen as the drawer does and waits for its [count] rows. */
    private fun openNotifications(count: Int): NotificationFragment {
        FragmentNavigator.navigateNotifications(screen()!!)
        assertTrue(runUntil { screen() is NotificationFragment })
        val list = screen() as NotificationFragment
        assertTrue(runUntil { list.scrollListener.itemCount == count && list.requireBinding().rvNotifications.findViewHolderForAdapterPosition(count - 1) != null })
        return list
    }

    /** A viewed id that merely holds a notification's id (its id and a 0) leaves that notification new. */
    @Test
    fun aNotificationIsNewUntilItsOwnIdIsViewed() {
        val user = loggedInUser("QR-SEEN", "79990002238")
        server.seedNotification(user, 1, "Document <b>new.pdf</b> is waiting")
        koin<PrefsManager>().putString(PrefsManager.Keys.VIEWED_APP_NOTIFICATIONS_DATABASE, user.notifications[0].get("id").asString + "0 ")
        assertTrue(!(openNotifications(1).scrollListener.getItem(0) as NotificationCardDelegate).isRead)
    }

    @Test
    fun clearingTheNotificationsRemovesThemOnTheServer() {
        val user = loggedInUser("QR-CLEAR", "79990002236")
        server.seedNotification(user, 1, "Document <b>old.pdf</b> is waiting")
        val list = openNotifications(1)
        tap(list.requireBinding().btnClearAllDocument)
        assertTrue(runUntil { user.notifications.isEmpty() && list.scrollListener.itemCount == 0 && !list.requireBinding().swipeRefresh.isRefreshing })
        assertTrue(!koin<PrefsManager>().sharedPreferences.getBoolean(PrefsManager.Keys.HAS_NEW_APP_NOTIFICATIONS.name, true))
    }

    /** The answer to a staff invite goes with the QR signed by the auth key (which the auth-certificate job leaves). */
    @Test
    fun acceptingAStaffInviteSendsTheAnswer() {
        val user = loggedInUser("QR-STAFF", "79990002237")
        authCertificate(user)
        server.seedNotification(user, 3, "Horns Ltd invites you to its staff")
        val rows = openNotifications(1).requireBinding().rvNotifications
        tap(rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.action_btn))
        assertTrue(runUntil { user.notifications[0].has("answer") })
        assertEquals("accept", user.notifications[0].get("answer").asString)
        assertTrue(server.requests.any { it.startsWith("addstaff/ ") && it.contains("\"sqr\":\"") })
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
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(row.findViewById<android.widget.TextView>(R.id.status_text).run { isShown && text.toString() == "Document contract.pdf is waiting" })
        tap(row)
        assertTrue(runUntil { screen() is DocumentsDetailFragment })
        assertTrue(koin<PrefsManager>().getString(PrefsManager.Keys.VIEWED_APP_NOTIFICATIONS_DATABASE)!!.contains(user.notifications[0].get("id").asString))
    }
}

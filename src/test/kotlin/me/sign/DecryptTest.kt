/*
 * Each test makes a fresh GOST 2012 key pair. withReleasedKey stores the released key locally and
 * seeds the server with it; each test then seeds one document and drives the list, the detail
 * screen or the push service. openList and openAndDecrypt share the navigation steps. Assertions
 * go through the stub server's recorded request paths (dget/, key/, dput/) and returned documents,
 * the cache directory and the visible views.
 */
package me.sign

import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import me.sign.notifications.PushMessagingService
import org.robolectric.Robolectric
import app.crypto.gost.GostCrypto
import app.keyrelease.ReleasedKeyStore
import app.ui.binding.DetailCardBinding
import app.ui.binding.ProgressStatusBinding
import app.ui.binding.listView
import app.ui.binding.toggleSwitch
import app.ui.binding.primaryButton
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.filestorage.suggestion.FileStorageSuggestionFragment
import app.user.UserPrefsRepository
import me.sign.core.domain.remote.fetch.api_key_request_release.response.SignKeyCompanyNewResponse
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import me.sign.core.storage.released_keys.entities.ReleasedKeySubjectInfo
import me.sign.ui.documents.decrypt.DecryptListFragment
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.lissi.lccrypto.LcCrypto
import ru.lissi.lccrypto.PBKDF2
import stub.server.StubServer
import java.io.File
import java.util.Base64

/** Encrypted documents: documents encrypted to the user's released key, listed, decrypted and sent back. */
class DecryptTest : AppTest() {
    /**
     * Set by withReleasedKey; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var user: StubServer.User
    /**
     * The same key id ties together the locally stored key, its certificates, the server's seeded
     * key and every seeded document.
     */
    val kid = 501

    /**
     * Standard alphabet with padding and no line breaks; the PEM below uses the MIME encoder
     * instead.
     */
    fun b64(bytes: ByteArray): String = Base64.getEncoder().encodeToString(bytes)

    /**
     * The state the key-release job leaves, put in place as FetchBeginKeyRelease and signkey2 store it: the private
     * key under a symmetric key (CBC + imit) in the released keys' store with its certificate file, and the symmetric
     * key wrapped under the QR code and PIN on the server.
     */
    fun withReleasedKey() {
        user = loggedInUser("QR-DECRYPT", "79990003344")
        val paramset = LcCrypto.gost3410_2012_256_paramset(LcCrypto.a)
        val rnd = LcCrypto.rnd_new(null)
        val privateKey = LcCrypto.gost3410_2012_256_priv_key_gen(rnd, paramset)
        // One generator yields three random values in order, with sizes 32, 8 and 8: the symmetric
        // key, the private key's IV and the symmetric key's IV.
        val (symmetricKey, privateKeyIV, symmetricKeyIV) = listOf(32L, 8L, 8L).map { LcCrypto.rnd_gen(rnd, it) }
        // The generator is deleted once every value has been drawn; the private key above was made
        // with it as well.
        LcCrypto.rnd_delete(rnd)
        val publicKey = LcCrypto.gost3410_2012_256_pub_key_gen(paramset, privateKey)
        // The symmetric key is wrapped with CBC under the output of PBKDF2.c on the QR code and
        // the PIN 123456. .value!! fails the test at once if encryption returns no value.
        val wrapped = GostCrypto.encryptWithCbc(PBKDF2.c(user.qr.toByteArray(), "123456".toByteArray()), symmetricKey, symmetricKeyIV).value!!
        // The server receives the wrapped key and the public key, and returns the certificate
        // bytes that go into the PEM below.
        val certificate = server.seedReleasedKey(user, kid, b64(wrapped), publicKey)
        val keys = koin<ReleasedKeyStore>()
        // The stored record holds, all in Base64, the private key encrypted under the symmetric
        // key, its imit, both IVs and the public key. The trailing true and null are passed as
        // given.
        keys.saveReleasedKey(user.id, EncryptedReleasedKey(kid, 0,
            b64(GostCrypto.encryptWithCbc(symmetricKey, privateKey, privateKeyIV).value!!),
            b64(GostCrypto.computeImit(privateKey, symmetricKey).value!!), b64(privateKeyIV), b64(symmetricKeyIV),
            b64(publicKey), ReleasedKeySubjectInfo("GOST2012_256", "Key", "Ivanov"), true), null)
        // MIME encoding splits the Base64 into 76-character lines, as PEM expects.
        val pem = "-----BEGIN CERTIFICATE-----\n${Base64.getMimeEncoder().encodeToString(certificate)}\n-----END CERTIFICATE-----\n"
        // The user's certificate and the server's certificate are saved together under the key id.
        keys.saveCertificates(kid, SignKeyCompanyNewResponse(kid, user.id, pem, server.certificatePem()))
    }

    /** Opens the list as the drawer does; returns it once its rows are laid out. */
    fun openList(rows: Int): DecryptListFragment {
        // Replaces the container without a back-stack entry.
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, DecryptListFragment()).commit()
        // -1 stands for a list that is not on screen yet, so an empty list is told apart from a
        // missing one, and the wait ends only at exactly rows items.
        assertTrue(runUntil { ((screen() as? DecryptListFragment)?.listAdapterHolder?.value?.itemCount ?: -1) == rows })
        val rv = (screen() as DecryptListFragment).requireBinding().recyclerView
        // Measuring and laying out the list at 1080x1920 makes it create the view holders that
        // findViewHolderForAdapterPosition reads.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        return screen() as DecryptListFragment
    }

    /** Taps the list's first row and starts decrypting its files with the screen's switch. */
    fun openAndDecrypt(): EncryptedDocumentDetailFragment {
        val rv = openList(1).requireBinding().recyclerView
        // The first row's widgetLayout is the tap target that opens the document.
        tap(DetailCardBinding.bind(rv.findViewHolderForAdapterPosition(0)!!.itemView).widgetLayout)
        assertTrue(runUntil { screen() is EncryptedDocumentDetailFragment })
        val detail = screen() as EncryptedDocumentDetailFragment
        // Setting isChecked in code calls the switch's change listener, just as a user's toggle
        // would.
        detail.requireBinding().toggleSwitch.isChecked = true
        return detail
    }

    @Test
    fun aDocumentEncryptedToTheReleasedKeyShowsInTheList() {
        withReleasedKey()
        server.seedEncryptedDocument(user, kid, "secret.txt", "plain secret".toByteArray())
        val rv = openList(1).requireBinding().recyclerView
        val row = DetailCardBinding.bind(rv.findViewHolderForAdapterPosition(0)!!.itemView)
        // The row shows the file name and the company that the stub server attaches to the
        // document.
        assertEquals("secret.txt", row.valueView.text.toString())
        assertEquals("Stub company", row.subValueView.text.toString())
    }

    /** Back from a document, the list shows each document once. */
    @Test
    fun backFromADocumentTheListShowsItOnce() {
        withReleasedKey()
        server.seedEncryptedDocument(user, kid, "secret.txt", "plain secret".toByteArray())
        val rv = openList(1).requireBinding().recyclerView
        tap(DetailCardBinding.bind(rv.findViewHolderForAdapterPosition(0)!!.itemView).widgetLayout)
        assertTrue(runUntil { screen() is EncryptedDocumentDetailFragment })
        // popBackStack is asynchronous; the runUntil that follows lets it complete.
        activity.supportFragmentManager.popBackStack()
        assertTrue(runUntil { screen() is DecryptListFragment })
        // One extra second with a condition that never holds lets any late reload finish, so a
        // duplicated row would show up in the count.
        runUntil(1_000) { false }
        assertEquals(1, (screen() as DecryptListFragment).listAdapterHolder.value.itemCount)
    }

    @Test
    fun openingItDecryptsCachesSendsBackAndShowsThePlainContent() {
        withReleasedKey()
        val id = server.seedEncryptedDocument(user, kid, "secret.txt", "plain secret".toByteArray())
        val detail = openAndDecrypt()
        val cached = File(app.cacheDir, "secret.txt")
        // Waits until the server has received the decrypted upload, then compares both the cached
        // text and the decoded upload with the original.
        assertTrue(runUntil { server.returnedDocument(id) != null })
        assertEquals("plain secret", cached.readText())
        assertEquals("plain secret", String(Base64.getDecoder().decode(server.returnedDocument(id))))
        val rv = detail.requireBinding().listView
        var opened: Intent? = null
        // The row's "see" icon works once the decrypted row is bound again on the main thread.
        assertTrue(runUntil {
            // Each attempt lays the list out again, taps the icon and drains the started
            // activities looking for ACTION_VIEW. tap fails the test if the icon is not shown
            // within two seconds.
            rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
            tap(ProgressStatusBinding.bind(rv.findViewHolderForAdapterPosition(0)!!.itemView).icon)
            opened = generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }; opened != null })
        // The viewer's URI must end with the document's file name.
        assertTrue(opened!!.data.toString().endsWith("secret.txt"))
    }

    /** A push about an encrypted document: the app fetches it (dget/), its notification opens it with its files, and once decrypted it leads on to all documents. */
    @Test
    fun aPushAboutAnEncryptedDocumentFetchesItAndItsNotificationOpensIt() {
        withReleasedKey()
        val id = server.seedEncryptedDocument(user, kid, "secret.txt", "plain secret".toByteArray())
        // Robolectric creates the service, and its message handler is called directly with string
        // data: type, document id, key id, title and body.
        Robolectric.setupService(PushMessagingService::class.java).onMessageReceived(RemoteMessage.Builder("stub@fcm.googleapis.com")
            .setData(mapOf("type" to "3", "did" to "$id", "kid" to "$kid", "title" to "Encrypted", "body" to "secret.txt")).build())
        // A lambda, so that each call reads the notification manager's current list.
        val notifications = { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications }
        assertTrue(runUntil { notifications().isNotEmpty() })
        // The document must already have been fetched by the time its notification exists.
        assertTrue(server.requests.any { it.startsWith("dget/") })
        // The notification's content intent is replayed as the launch intent, as tapping the
        // notification would do.
        launch(shadowOf(notifications().last().contentIntent).savedIntents.last())
        assertTrue(runUntil { screen() is EncryptedDocumentDetailFragment })
        val detail = screen() as EncryptedDocumentDetailFragment
        // One file row for the single seeded file.
        assertEquals(1, detail.adapter.itemCount)
        // Opened from the notification, the decrypted document leads on to all documents.
        detail.requireBinding().toggleSwitch.isChecked = true
        assertTrue(runUntil { detail.requireBinding().primaryButton.isShown })
        tap(detail.requireBinding().primaryButton)
        // Either of the two screens counts as reaching all documents.
        assertTrue(runUntil { screen() is DocumentsListFragment || screen() is FileStorageSuggestionFragment })
    }

    @Test
    fun aDocumentEncryptedToAnotherKeyFailsAndIsNeitherCachedNorSent() {
        withReleasedKey()
        // The document is encrypted to a certificate the server issues for CN=Other. Its public
        // key comes from a private key of thirty-two 7 bytes, so the user's released key cannot
        // decrypt it.
        server.seedEncryptedDocument(user, kid, server.issue("CN=Other", LcCrypto.gost3410_2012_256_pub_key_gen(
            LcCrypto.gost3410_2012_256_paramset(LcCrypto.a), ByteArray(32) { 7 }), 9), "other.txt", "not yours".toByteArray())
        val detail = openAndDecrypt()
        // The failure shows as the switch turning itself off after a key/ request has been made.
        assertTrue(runUntil { server.requests.any { it.startsWith("key/") } && !detail.requireBinding().toggleSwitch.isChecked })
        // Nothing is cached, nothing is uploaded through dput/, the detail screen stays on top and
        // the user is still logged in.
        assertTrue(!File(app.cacheDir, "other.txt").exists())
        assertTrue(server.requests.none { it.startsWith("dput/") })
        assertTrue(screen() === detail && koin<UserPrefsRepository>().getActiveUser() != null)
    }
}

/*
 * Drives key release end to end against StubServer: a logged-in user with a seeded key request and
 * an auth certificate opens the requests list, generates a key through the seed screen, sends the
 * request, waits for the server's release and signs the certificate. Helpers build on each other
 * and must run in order, because each one relies on the user, requestId and current screen that
 * the earlier one leaves. Results are checked two ways: by the prefixes of server.requests and by
 * what the Koin-provided ReleasedKeyStore holds for the user.
 */
package me.sign

import android.view.View
import app.collections.TrustedCertificates
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.filestorage.suggestion.FileStorageSuggestionFragment
import org.robolectric.Robolectric
import app.keyrelease.ReleasedKeyStore
import me.sign.R
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.finish.signreleasefinish.SignReleasedFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.releasewaiting.ReleaseWaitingFragment
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import me.sign.core.storage.released_keys.ReleasedKeyCertificateFailure
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import me.sign.core.storage.released_keys.entities.ReleasedKeySubjectInfo
import me.sign.ui.crtchaincheck.checker.CertificateCheckFailureType
import me.sign.ui.showingcetrificatescreen.SignButtonState
import me.sign.ui.zalnoren.BrokenReleasedKeysFragment
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Test
import stub.server.StubServer

/** Key release: a registered user's key request on the stand-in server, from the list to the stored key. */
class KeysTest : AppTest() {
    /**
     * This shadows JUnit's assertTrue, so every assertTrue in this class lands here. Before
     * failing, it prints each fragment's class name with its visibility and the first 60
     * characters of every request the server logged, which shows where a runUntil wait stopped.
     */
    fun assertTrue(held: Boolean) {
        if (!held) println("keys: fragments ${activity.supportFragmentManager.fragments.map { it.javaClass.simpleName + ":" + it.isVisible }} requests ${server.requests.map { it.take(60) }}")
        org.junit.Assert.assertTrue(held)
    }

    /**
     * Set only by loggedInWithKeyRequest; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var user: StubServer.User
    /**
     * Holds the id returned by seedKeyRequest and stays 0 until loggedInWithKeyRequest runs.
     */
    var requestId = 0

    /**
     * The state the registration, PIN and auth-certificate jobs leave: an active user with a PIN and an auth
     * certificate (its key kept by the app's store under the PIN, its certificate file where the app reads it),
     * and a key request on the server.
     */
    fun loggedInWithKeyRequest() {
        // The seed lambda runs on the server's user before the app launches, so the key request
        // already exists at the app's first status fetch; requestId is captured inside it.
        user = loggedInUser("QR-KEYS", "79990002233", "Petrov Petr") { surname = "Petrov"; requestId = server.seedKeyRequest(this) }
        // Must come after loggedInUser, because authCertificate reads the active user that
        // loggedInUser saved.
        authCertificate(user)
    }

    /** Opens the key requests list as the PIN screen's routing does. */
    fun openKeyRequests(): KeyRequestsListFragment {
        // The list replaces whatever is in R.id.container and goes on the back stack, so screen()
        // returns it once the transaction runs.
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, KeyRequestsListFragment())
            .addToBackStack(null).commit()
        // Waits until the adapter holds at least one item, meaning the request fetch has answered;
        // returning earlier would give callers an empty items list.
        assertTrue(runUntil { (screen() as? KeyRequestsListFragment)?.adapter?.value?.items?.isNotEmpty() == true })
        return screen() as KeyRequestsListFragment
    }

    /** The sensor stand-in: finger moves handed to the seed screen's touch listener until it hands its bytes back. */
    fun shake() {
        // The seed screen opens only after openRequestDetails has acted, so the swipe waits for
        // it.
        assertTrue(runUntil { screen() is AccelerometerFragment })
        swipe((screen() as AccelerometerFragment).sensorFragment)
        // Leaving the seed screen is taken as the sign that it has handed its bytes back.
        assertTrue(runUntil { screen() !is AccelerometerFragment })
    }

    /** From the list: the request's PDF is made from a new key's CSR, shown, and sent (addkey/); the app waits. */
    fun sendRequest(): ShowingCertificateFragment {
        val list = openKeyRequests()
        // first throws NoSuchElementException if the seeded request id is not among the listed
        // items.
        list.presenter.openRequestDetails(list.adapter.value.items.first { it.id == requestId })
        shake()
        // The PDF file exists only once the csr2pdf/ reply has been written, so this wait orders
        // the steps before the image and button checks.
        assertTrue(runUntil { (screen() as? ShowingCertificateFragment)?.presenter?.pdfFile?.exists() == true })
        val showing = screen() as ShowingCertificateFragment
        // The request's page is drawn into the image at the view's size.
        assertTrue(runUntil { showing.requireBinding().resultImage.drawable is android.graphics.drawable.BitmapDrawable })
        // Tapping the result button sends addkey/ and moves the app to the waiting screen.
        tap(showing.requireBinding().getResultButton)
        assertTrue(runUntil { screen() is ReleaseWaitingFragment })
        return showing
    }

    @Test
    fun seesTheKeyRequest() {
        loggedInWithKeyRequest()
        val list = openKeyRequests()
        // Exactly one item is listed, and it is the seeded request.
        assertEquals(listOf(requestId), list.adapter.value.items.map { it.id })
        // The name shown is "Key " followed by the request id; for request id 3 it would read "Key
        // 3".
        assertEquals("Key $requestId", list.adapter.value.items.first().name)
    }

    @Test
    fun viewsTheCertificateRequestAndSendsItThenWaits() {
        loggedInWithKeyRequest()
        sendRequest()
        // The request must reach both server calls: csr2pdf/ for the PDF and addkey/ for the new
        // key.
        assertTrue(server.requests.any { it.startsWith("csr2pdf/") })
        assertTrue(server.requests.any { it.startsWith("addkey/") })
        // the new key is kept encrypted under the request until it is released
        val key = koin<ReleasedKeyStore>().getReleasedKey(user.id, requestId)
        // isSigned stays false until the released certificate is signed in signAndStore.
        assertTrue(!key.isSigned)
    }

    /** The server releases the key; the waiting screen sees it and shows the certificate's PDF to sign. */
    fun waitForRelease(): ShowingCertificateFragment {
        // Marks the request released on the server; nothing reaches the app until it polls or gets
        // the push below.
        server.releaseKeyRequest(user, requestId)
        // the waiting screen polls every 10 s; a push about the request makes it look at once
        push("type" to "9", "rid" to requestId.toString(), foreground = true)
        // runUntil is given 8 000 ms here, so the test waits that long for the waiting screen to
        // notice the release.
        assertTrue(runUntil(8_000) { screen() is ShowingCertificateFragment })
        assertTrue(runUntil { (screen() as? ShowingCertificateFragment)?.presenter?.pdfFile?.exists() == true })
        val showing = screen() as ShowingCertificateFragment
        // The button is waited on until enabled, so a tap in signAndStore is not made while the
        // screen is still loading.
        assertTrue(runUntil { showing.requireBinding().getResultButton.isEnabled })
        return showing
    }

    /** Signs the certificate's PDF (signkey2): the released key is stored with its certificate. */
    fun signAndStore() {
        // Taps the result button on the certificate screen that waitForRelease returned, which
        // signs through signkey2.
        tap(waitForRelease().requireBinding().getResultButton)
        assertTrue(runUntil { screen() is SignReleasedFragment })
    }

    @Test
    fun waitsForTheReleaseThenShowsTheCertificateToSign() {
        loggedInWithKeyRequest()
        sendRequest()
        val showing = waitForRelease()
        // After the release, the sign button is in SHOW_CERTIFICATE state.
        assertEquals(SignButtonState.SHOW_CERTIFICATE, showing.signButtonState)
        // The release is fetched through an endkey2 call; this prefix has no trailing slash.
        assertTrue(server.requests.any { it.startsWith("endkey2") })
    }

    @Test
    fun theReleasedKeyIsSignedAndStored() {
        loggedInWithKeyRequest()
        sendRequest()
        signAndStore()
        // stored under the id the server gave the released key, with its certificate; the request's own entry is gone
        val keys = koin<ReleasedKeyStore>()
        // single() fails unless the server released exactly one key.
        val kid = user.releasedKeys.single()
        // The key is stored under the id the server gave the released key, not under requestId.
        assertEquals(listOf(kid), keys.getActiveReleasedKeys(user.id).map { it.keyId })
        // The stored certificate file is in PEM form.
        assertTrue(keys.getCertificateFile(kid).readText().contains("BEGIN CERTIFICATE"))
        assertTrue(keys.getReleasedKeysForUser(user.id).none { it.keyId == requestId })
        // the released screen's button leaves it
        tap((screen() as SignReleasedFragment).requireView().findViewById<View>(2131361945))
        assertTrue(runUntil { screen() !is SignReleasedFragment })
    }

    /** The key sync behind the status: a key the server hands out (OBTAINING) is fetched (fetchcrt/) and stored. */
    @Test
    fun theKeySyncObtainsAKeyTheServerHandsOut() {
        loggedInWithKeyRequest()
        sendRequest()
        server.releaseKeyRequest(user, requestId)
        // Adding dotype to the released request's JSON is what sets this test apart from
        // waitForRelease: the waiting screen goes to the documents list instead of the certificate
        // screen.
        user.keyRequests.single().addProperty("dotype", 9)
        push("type" to "9", "rid" to requestId.toString(), foreground = true)
        // the waiting screen opens the documents list (which first asks for a storage folder)
        assertTrue(runUntil { screen() is DocumentsListFragment || screen() is FileStorageSuggestionFragment })
        // The key is fetched through fetchcrt/ instead of the signkey2 signing path.
        assertTrue(server.requests.any { it.startsWith("fetchcrt/") })
        val keys = koin<ReleasedKeyStore>()
        assertEquals(listOf(user.releasedKeys.single()), keys.getActiveReleasedKeys(user.id).map { it.keyId })
        // Not asserted; the test fails only if getCertificateFile throws for the stored key.
        keys.getCertificateFile(user.releasedKeys.single())
    }

    @Test
    fun aKeyWithABrokenChainShowsInTheBrokenKeysList() {
        loggedInWithKeyRequest()
        val keys = koin<ReleasedKeyStore>()
        // The key gets id 5 and subject "Key 5" / "Petrov", and carries a
        // ReleasedKeyCertificateFailure of type RETRY, which places it in the broken keys list.
        val brokenKey = EncryptedReleasedKey(5, 0, "AA==", "AA==", "AA==", "AA==", "AA==",
            ReleasedKeySubjectInfo("GOST2012_256", "Key 5", "Petrov"), true,
            ReleasedKeyCertificateFailure("no answer", CertificateCheckFailureType.RETRY, 1010))
        // Saved straight into the store for the logged-in user, with null as the third argument.
        keys.saveReleasedKey(user.id, brokenKey, null)
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, BrokenReleasedKeysFragment())
            .addToBackStack(null).commit()
        assertTrue(runUntil { screen() is BrokenReleasedKeysFragment })
        val screen = screen() as BrokenReleasedKeysFragment
        // The row name is the surname followed by the key's name in parentheses, so "Petrov" and
        // "Key 5" give "Petrov(Key 5)".
        assertEquals(listOf("Petrov(Key 5)"), screen.releasedKeysAdapter.items.map { it.keyName })
    }

    /** Re-check: the server's chain now passes (its CA chain trusted), so the key's failure is cleared and the screen closes. */
    @Test
    fun aReCheckThatPassesClearsTheKeysFailure() {
        // seedChain returns the root certificate's bytes, which are then trusted below.
        val root = server.seedChain(false)
        // TrustedCertificates is keyed by the uppercased Base64 of the root's SHA-1 digest;
        // NO_WRAP keeps line breaks out of the key.
        val hash = android.util.Base64.encodeToString(java.security.MessageDigest.getInstance("SHA1").digest(root), android.util.Base64.NO_WRAP).uppercase()
        TrustedCertificates.trustedCertificates[hash] = android.util.Base64.encodeToString(root, android.util.Base64.NO_WRAP)
        // The CRL for this root points at the test server, so the chain check can complete.
        TrustedCertificates.crlUrls[hash] = listOf(server.baseUrl() + "/crl/root.crl")
        // TrustedCertificates is a global object; the finally block empties it so its entries do
        // not carry into other tests.
        try {
            // Reuses the broken-key test to reach the broken keys screen with key 5 stored.
            aKeyWithABrokenChainShowsInTheBrokenKeysList()
            // Confirm starts the re-check, which calls chain/ on the server.
            tap((screen() as BrokenReleasedKeysFragment).requireBinding().confirmButton)
            assertTrue(runUntil { screen() !is BrokenReleasedKeysFragment })
            assertTrue(server.requests.any { it.startsWith("chain/") })
            // Once the chain passes, the stored key 5 no longer reports a chain failure.
            assertTrue(!koin<ReleasedKeyStore>().getReleasedKey(user.id, 5).hasFailureInChain())
        } finally {
            TrustedCertificates.trustedCertificates.clear()
            TrustedCertificates.crlUrls.clear()
        }
    }
}

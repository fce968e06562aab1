/*
 * Runs the identity and auth-certificate flows from a fresh launch against the stub server.
 * registeredUser builds the stored state that registration leaves, giveAuthCertificate adds an
 * issued auth certificate and its keys, and each test then launches the app, types the PIN and
 * follows the screens. Flags on the stub user decide what the server asks for, and tests often
 * change them partway through so that a waiting screen can move on. Progress is read from
 * server.requests by path prefix, from stores fetched through Koin, and from seen(). seen() only
 * records fragments created after it is called, so it must come before the action whose screens it
 * should catch.
 */
package me.sign

import android.util.Base64
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import android.widget.Button
import android.widget.ImageView
import app.selletor.check.SmevStatus
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import me.sign.ui.checksmev.SmevCheckFragment
import me.sign.ui.checkusersdata.CheckUsersDataFragment
import me.sign.ui.confirmation.UserConfirmationFragment
import me.sign.ui.keyrequestslist.KeyRequestsListFragment
import me.sign.ui.confirmation.esia.EsiaConfirmationFragment
import app.ui.binding.DetailsBinding
import app.ui.binding.ProgressButtonBinding
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import app.collections.TrustedCertificates
import app.auth.certstore.AuthCertificateStore
import keyboard.PinKeyboardListener
import me.sign.core.storage.auth_certificate.RenewStarted
import me.sign.core.storage.auth_certificate.UpToDate
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.core.storage.auth_certificate.Upgrading
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.telberex.TelbeRexFragment
import me.sign.ui.crtauthupdate.ElroRelUpdateFragment
import me.sign.ui.showingcetrificatescreen.SignButtonState
import app.certificate3.CertificateStorage
import app.credential.util.FileUtils
import app.crypto.gost.KeyAlgorithm
import app.sync2.FetchStatusRepository
import gost.GostKeys
import java.io.ByteArrayInputStream
import app.user.PinCodeStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import me.sign.core.storage.PrefsManager
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.crtchaincheck.CrtChainCheckFragment
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import stub.server.StubServer
import user.details.UserDetails
import java.security.MessageDigest
import java.util.Locale

/**
 * Identity checks and the auth certificate, each from the app's start with a registered user
 * (stub user + the app's own stores: the user from status/, a PIN, the random seed).
 */
class IdentityTest : AppTest() {
    /**
     * The same PIN is saved in the store, typed on the keyboard and used to keep the auth private
     * key, so all three must agree.
     */
    private val pin = "123456"

    /** A registered user as registration leaves it; [loggedIn] also puts the PIN in the session. */
    private fun registeredUser(loggedIn: Boolean = false, setup: (StubServer.User) -> Unit = {}): StubServer.User {
        val user = server.seedUser("QR-IDENTITY-1", "79990000001")
        user.status = "approved"
        // setup runs before the status fetch, so the flags it sets are already in the details that
        // come back.
        setup(user)
        // Saves the certificate the server serves, or the stub's default PEM when none has been
        // set.
        CertificateStorage.saveCertificate(app.filesDir, server.servedCertificate ?: server.certificatePem())
        val prefs = koin<UserPrefsRepository>()
        var fetched: UserDetails? = null
        // The fetch is asynchronous: the result is captured in fetched and waited for with
        // runUntil below.
        koin<FetchStatusRepository>().fetchStatus(user.qr, user.phone).subscribe({ fetched = it }, { throw it })
        assertTrue(runUntil { fetched != null })
        val details = fetched!!
        // Marked as currently active so that requireActiveUser finds this user.
        prefs.updateUser(details.copy(isCurrentlyActive = true))
        koin<PinCodeStore>().savePinCode(details.id, pin)
        // Puts the random seed in the prefs key the crypto layer reads it from.
        koin<PrefsManager>().putString(PrefsManager.Keys.RANDOM_INIT_BYTES, "c2VlZA==")
        // Only with loggedIn does the session holder get the PIN too; otherwise the tests type it
        // through enterPin.
        if (loggedIn) koin<UserPinCodeHolder>().setPinCode(pin)
        return user
    }

    /** What the auth-certificate release leaves: a key pair kept under the PIN and the certificate the server issued for it. */
    private fun giveAuthCertificate(user: StubServer.User) {
        val details = koin<UserPrefsRepository>().requireActiveUser()
        // The key pair uses the algorithm named in the user's details and is made from the QR
        // code's bytes.
        val keys = GostKeys.createKeyPair(KeyAlgorithm.fromAlgorithmName(details.cryptoAlgorithm), details.qrCode.toByteArray())
        // The same 77 goes to issue and to saveCertificate below, so the two must match.
        val certificate = server.issue("CN=" + user.phone, keys.getPublicKey()!!, 77)
        user.authCertificate = certificate
        val store = koin<AuthCertificateStore>()
        // copyOf gives the store its own arrays and leaves those in keys untouched; the store
        // keeps the keys under the PIN.
        store.saveCertificate(details, 77, keys.getPrivateKey()!!.copyOf(), keys.getPublicKey()!!.copyOf(), pin)
        // Written as PEM: the DER bytes in base64 between BEGIN and END lines. Base64.DEFAULT ends
        // its output with a newline, so the END line starts on a line of its own.
        FileUtils.saveFile(AuthCertificateStore.certificateFileName(details.id),
            ByteArrayInputStream(("-----BEGIN CERTIFICATE-----\n" + Base64.encodeToString(certificate, Base64.DEFAULT) + "-----END CERTIFICATE-----\n").toByteArray()), store.getStorageDir())
        // UpToDate is the same release status that the upgrade and renewal tests later wait for.
        store.saveReleaseStatus(details.id, UpToDate())
    }

    /** Types the PIN on the auth screen's keyboard (the app's own keyboard listener). */
    private fun enterPin() {
        assertTrue(runUntil { screen() is AuthFragment })
        val keyboard = PinKeyboardListener(screen() as AuthFragment)
        // it - '0' turns each Char digit into its Int, so "123456" is typed as the digits 1 to 6.
        pin.forEach { keyboard.onDigit(it - '0') }
    }

    /** Stand-in for the accelerometer: readings that move on every axis, handed to the screen's own handler. */
    private fun shake() {
        assertTrue(runUntil { screen() is AccelerometerFragment })
        val sensor = screen() as AccelerometerFragment
        var i = 0
        // Stops once the screen has left or after 400 readings, whichever comes first.
        while (screen() === sensor && i < 400) {
            // Alternates 0 and 20 on all three axes, so each reading differs from the last by 20
            // on every axis.
            val v = if (i++ % 2 == 0) 0f else 20f
            sensor.handleSensorValues(v, v, v)
            // A condition that never holds just lets the app run until the 50 timeout between
            // readings.
            runUntil(50) { false }
        }
    }

    /** The screens the activity creates from now on (some pass quicker than a look at the top screen). */
    private fun seen(): MutableSet<Any> = mutableSetOf<Any>().also { shown ->
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
                // Only classes are stored, so tests check membership with ::class; the true below
                // also records child fragments.
                shown.add(f::class)
            }
        }, true)
    }

    private fun activeId() = koin<UserPrefsRepository>().requireActiveUser().id

    @Test
    fun authUpgradeSendsTheCsrAndStoresTheIssuedAuthCertificate() {
        // With telberex set, the list opens the upgrade screen.
        val user = registeredUser { it.telberex = true }
        giveAuthCertificate(user)
        // The old array is kept by reference; the wait below needs the stub to hold a different
        // array afterwards.
        val old = user.authCertificate
        launch()
        enterPin()
        // The list reads telberex from status/ and opens the upgrade screen.
        pastStorageSuggestion()
        assertTrue(runUntil { screen() is TelbeRexFragment })
        shake()
        val store = koin<AuthCertificateStore>()
        // The longer timeout leaves room for key generation and the chain of requests; both the
        // new certificate on the stub and an UpToDate status are needed.
        assertTrue(runUntil(20_000) { user.authCertificate !== old && store.getReleaseStatus(activeId()) is UpToDate })
        // The telberex/ body must carry a "req" field.
        assertTrue(server.requests.any { it.startsWith("telberex/") && it.contains("\"req\"") })
        assertTrue(server.requests.any { it.startsWith("endbegin/") })
        // The stored certificate, parsed as X.509, must encode to the same bytes that the stub now
        // holds.
        assertTrue(java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(store.openCertificateStream(activeId())).encoded.contentEquals(user.authCertificate))

        // The stub cleared telberex: the next login stays on the list.
        koin<UserPinCodeHolder>().clearPinCode()
        launch()
        val shown = seen()
        enterPin()
        pastStorageSuggestion()
        assertTrue(runUntil { (screen() as? DocumentsListFragment)?.requireBinding()?.mainContent?.isRefreshing == false })
        // Gives the app two more seconds for a late upgrade screen to appear before its absence is
        // checked.
        runUntil(2_000) { false }
        assertFalse(TelbeRexFragment::class in shown)
    }

    @Test
    fun authCertificateRenewalStartsWithANewAuthKeyRequestAfterLogin() {
        // With authRenew set, the stub asks for a renewal at login.
        val user = registeredUser { it.authRenew = true }
        giveAuthCertificate(user)
        launch()
        val shown = seen()
        enterPin()
        val store = koin<AuthCertificateStore>()
        assertTrue(runUntil { store.getReleaseStatus(activeId()) is RenewStarted })
        assertTrue(server.requests.any { it.startsWith("authnew/") })
        assertTrue(runUntil { DocumentsListFragment::class in shown })

        // The next login goes on with it: the request's PDF from a new key's CSR (authcsr2pdf/), sent signed with
        // the old certificate (authaddkey/), the new certificate's PDF (authendkey/), signed (authsignkey/) and stored.
        koin<UserPinCodeHolder>().clearPinCode()
        // Cleared before the second login, which goes on with the renewal already marked
        // RenewStarted.
        user.authRenew = false
        val old = user.authCertificate
        launch()
        enterPin()
        shake()
        // The first tap waits until the presenter's PDF exists on disk.
        assertTrue(runUntil { (screen() as? ShowingCertificateFragment)?.presenter?.pdfFile?.exists() == true })
        val showing = screen() as ShowingCertificateFragment
        // The first tap moves the button to SHOW_CERTIFICATE; it becomes enabled again before the
        // second tap, which ends the release.
        tap(showing.requireBinding().getResultButton)
        assertTrue(runUntil { showing.signButtonState == SignButtonState.SHOW_CERTIFICATE && showing.requireBinding().getResultButton.isEnabled })
        tap(showing.requireBinding().getResultButton)
        assertTrue(runUntil(30_000) { store.getReleaseStatus(activeId()) is UpToDate })
        // Every step of the renewal must have reached the server at least once.
        assertTrue(listOf("authcsr2pdf/", "authaddkey/", "authendkey/", "authsignkey/").all { p -> server.requests.any { it.startsWith(p) } })
        assertTrue(user.authCertificate !== old)
        assertTrue(java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(store.openCertificateStream(activeId())).encoded.contentEquals(user.authCertificate))
    }

    @Test
    fun authCertificateUpdateScreenChecksTheStatusThenAsksForANewAuthKey() {
        val user = registeredUser(loggedIn = true)
        giveAuthCertificate(user)
        launch()
        // Nothing routes to this screen: it is opened as its Koin factory builds it.
        activity.supportFragmentManager.beginTransaction().replace(me.sign.R.id.container, ElroRelUpdateFragment()).addToBackStack(null).commit()
        assertTrue(runUntil { screen() is ElroRelUpdateFragment })
        val shown = seen()
        // The status/ count is taken before the tap, so the check below shows the screen made a
        // fresh status call.
        val statuses = server.requests.count { it.startsWith("status/") }
        tap((screen() as ElroRelUpdateFragment).requireBinding().actionButton)
        assertTrue(runUntil { ShowingCertificateFragment::class in shown })
        assertTrue(server.requests.count { it.startsWith("status/") } > statuses)
        assertTrue(server.requests.any { it.startsWith("authnew/") })
        // The screen leaves the release marked RenewStarted, as the renewal test's first login
        // does.
        assertTrue(koin<AuthCertificateStore>().getReleaseStatus(activeId()) is RenewStarted)
    }

    /** A registered user whom the server asks to confirm, after the PIN: the confirmation screen. */
    private fun onConfirmationScreen(): StubServer.User {
        val user = registeredUser { it.needConfirm = true }
        giveAuthCertificate(user)
        launch()
        enterPin()
        assertTrue(runUntil { screen() is UserConfirmationFragment })
        return user
    }

    /** Confirmed remotely, with a key request: the status check goes on to the key release. */
    private fun confirmedRemotely(user: StubServer.User) {
        user.needConfirm = false
        user.apprtype = 1
        server.seedKeyRequest(user)
    }

    @Test
    fun userConfirmationShowsTheQrAndGoesOnToTheKeyReleaseOnceTheUserIsConfirmed() {
        val user = onConfirmationScreen()
        val view = screen()!!.requireView()
        // Waits until the image view found by that id has been given a drawable.
        assertTrue(runUntil { view.findViewById<ImageView>(2131362218).drawable != null })
        // The stub switches to confirmed only after the QR shows, so the tap below is what picks
        // up the change.
        confirmedRemotely(user)
        val shown = seen()
        tap(view.findViewById<Button>(2131362008))
        assertTrue(runUntil { ShowingCertificateFragment::class in shown })
    }

    @Test
    fun esiaConfirmationFromTheConfirmationScreenFetchesTheStatusAndGoesOnToTheKeyRelease() {
        val user = onConfirmationScreen()
        // On this screen the binding's logoutButton leads to the ESIA confirmation.
        tap(DetailsBinding.bind(screen()!!.requireView()).logoutButton)
        assertTrue(runUntil { screen() is EsiaConfirmationFragment })
        confirmedRemotely(user)
        val statuses = server.requests.count { it.startsWith("status/") }
        val shown = seen()
        // The save button fetches the status again, and the confirmed user then goes on to the key
        // release.
        tap(ProgressButtonBinding.bind(screen()!!.requireView()).btnSave)
        assertTrue(runUntil { ShowingCertificateFragment::class in shown })
        assertTrue(server.requests.count { it.startsWith("status/") } > statuses)
    }

    @Test
    fun smevCheckPollsUntilTheChecksPassThenTheAskedUpgradeReleasesTheAuthCertificate() {
        // Status 0 keeps the single check from passing, so the screen keeps polling until the
        // results switch to SUCCESS.
        val user = registeredUser { it.smevResults = smevResults(0); it.telberex = true }
        launch()
        enterPin()
        assertTrue(runUntil { screen() is SmevCheckFragment })
        val polls = server.requests.count { it.startsWith("status/") }
        val shown = seen()
        user.smevResults = smevResults(SmevStatus.SUCCESS.value)
        // Moves the main looper's clock on by ten seconds, so the polling delay passes without
        // real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(runUntil { server.requests.count { it.startsWith("status/") } > polls })
        // The server asks for the upgrade: its screen, the seed, the upgrade's auth request, the issued certificate.
        shake()
        val store = koin<AuthCertificateStore>()
        assertTrue(runUntil(20_000) { store.hasCertificateFile(activeId()) && DocumentsListFragment::class in shown })
        assertTrue(TelbeRexFragment::class in shown)
        assertTrue(server.requests.any { it.startsWith("telberex/") && it.contains("\"req\"") })
        assertTrue(server.requests.any { it.startsWith("endbegin/") })
        // The server asks for the upgrade no more.
        assertTrue(runUntil { !koin<UserPrefsRepository>().requireActiveUser().telberex })
    }

    @Test
    fun smevChecksPassedWithoutAnUpgradeGoOnFromTheSeedToTheAuthRequestAndTheKeyRelease() {
        // The key request is seeded inside setup, which runs before the status fetch, so the login
        // sees it.
        registeredUser { it.smevResults = smevResults(SmevStatus.SUCCESS.value); server.seedKeyRequest(it) }
        launch()
        val shown = seen()
        enterPin()
        shake()
        // The seed makes the auth key pair and the auth request; its certificate is stored and the key request opens.
        assertTrue(runUntil(20_000) { koin<AuthCertificateStore>().hasCertificateFile(activeId()) && ShowingCertificateFragment::class in shown })
        // Exactly one authbegin/ request is made, so the flow does not repeat the auth request.
        assertTrue(server.requests.count { it.startsWith("authbegin/") } == 1)
    }

    @Test
    fun esiaAskedByTheServerOpensTheEsiaConfirmationAfterLogin() {
        val user = registeredUser { it.needEsia = true }
        giveAuthCertificate(user)
        launch()
        enterPin()
        assertTrue(runUntil { screen() is UserConfirmationFragment })
        // The confirmation screen's texts must include the ESIA message string.
        assertTrue(texts(screen()!!.requireView()).contains(app.getString(me.sign.R.string.user_confirmation_esia_message)))
    }

    @Test
    fun checkUsersDataShowsTheDataOnceThenSignsTheQrBeginsTheAuthRequestAndIsConfirmed() {
        registeredUser { it.userData = userData(); server.seedKeyRequest(it) }
        // The release status is Upgrading before launch.
        koin<AuthCertificateStore>().saveReleaseStatus(activeId(), Upgrading(-1))
        launch()
        enterPin()
        assertTrue(runUntil { screen() is CheckUsersDataFragment })
        val shown = seen()
        val view = screen()!!.requireView()
        assertTrue(runUntil { texts(view).contains("Ivanov") })
        // Taps the screen's button found by that id once the data has shown.
        tap(view.findViewById<Button>(2131361964))
        shake()
        // The QR is signed with a new auth key pair, kept under the PIN; its image is stored and the auth request begins.
        val store = koin<AuthCertificateStore>()
        // The authbegin/ body must hold a PEM certificate request made from the new key pair.
        assertTrue(runUntil(20_000) { server.requests.any { it.startsWith("authbegin/") && it.contains("BEGIN CERTIFICATE REQUEST") } })
        // The new auth key is saved in the store's prefs under the certificate key for this user.
        assertTrue(store.prefs.contains(AuthCertificateStore.certificateKey(activeId())))
        assertTrue(koin<PrefsManager>().getString(PrefsManager.Keys.QR_BITMAP_BYTES) != null)
        // It goes on through telberex/ and endbegin/ to the issued auth certificate; the server has the data confirmed
        // from then on, and the screen goes on to the key request without the check coming back.
        assertTrue(runUntil(20_000) { store.hasCertificateFile(activeId()) })
        assertTrue(server.requests.any { it.startsWith("endbegin/") })
        // The server's copy of the data reads as checked, and the key request screen has opened.
        assertTrue(runUntil { koin<UserPrefsRepository>().requireActiveUser().userData!!.isChecked && KeyRequestsListFragment::class in shown })
        // The check screen was created before seen() started, so its absence means it never came
        // back.
        assertFalse(CheckUsersDataFragment::class in shown)
    }

    /**
     * isChecked starts false; the test later waits for the stored copy to read true.
     */
    private fun userData() = JsonObject().apply {
        addProperty("snils", "112-233-445 95")
        addProperty("inn", "500100732259")
        add("passport", JsonObject().apply {
            addProperty("serie", "4510"); addProperty("number", "123456"); addProperty("issued_at", "2010-01-01")
            addProperty("issued_by", "OVD"); addProperty("issued_code", "770-001")
        })
        addProperty("lastname", "Ivanov")
        addProperty("firstname", "Ivan")
        addProperty("secondname", "Ivanovich")
        addProperty("birthdate", "1980-01-01")
        addProperty("isChecked", false)
    }

    /**
     * A single check of type 1 with the given status.
     */
    private fun smevResults(status: Int) = JsonArray().apply {
        add(JsonObject().apply { addProperty("type", 1); addProperty("status", status) })
    }

    /** The chain check screen's result line ("code \n message"), once it shows one. */
    private fun failureText() = (screen() as? CrtChainCheckFragment)?.view
        ?.findViewById<android.widget.TextView>(2131362739)?.text?.toString().orEmpty()

    /**
     * A logged-in user's start with the last chain check long past; the stub's CA chain, its root trusted by the app
     * as a GUC root with the root CA's CRL address.
     */
    private fun chainCheckAtStart(revoked: Boolean) {
        val root = server.seedChain(revoked)
        // The trust maps are keyed by the root's SHA-1 digest in base64 without line breaks,
        // upper-cased with Locale.US so the key does not change with the device locale.
        val hash = Base64.encodeToString(MessageDigest.getInstance("SHA1").digest(root), Base64.NO_WRAP).uppercase(Locale.US)
        TrustedCertificates.trustedCertificates[hash] = Base64.encodeToString(root, Base64.NO_WRAP)
        // The root's CRL address points at the stub server's own CRL path.
        TrustedCertificates.crlUrls[hash] = listOf(server.baseUrl() + "/crl/root.crl")
        registeredUser(loggedIn = true)
        // A timestamp of 0 puts the last check far in the past, so the check runs at launch.
        koin<PrefsManager>().putString(PrefsManager.Keys.LAST_CRT_CHAIN_CHECK_TIMESTAMP, "0")
        launch()
    }

    @After
    fun forgetChain() {
        TrustedCertificates.trustedCertificates.clear()
        TrustedCertificates.crlUrls.clear()
    }

    @Test
    fun chainCheckSixHoursAfterTheLastOnePassesTheServerChainAndCrls() {
        chainCheckAtStart(revoked = false)
        // The check screen runs kind 9 (chain/ and both CRLs) and leaves again, back to the PIN screen.
        assertTrue(runUntil { server.requests.any { it.startsWith("chain/") } && screen() is AuthFragment })
        // A passed check stores a new timestamp, so the value must now be above the 0 set at the
        // start.
        assertTrue(koin<PrefsManager>().getString(PrefsManager.Keys.LAST_CRT_CHAIN_CHECK_TIMESTAMP)!!.toLong() > 0)
    }

    @Test
    fun chainCheckReportsARevokedExchangeCertificateWithItsCode() {
        chainCheckAtStart(revoked = true)
        // The result line starts with the code, so 1008 is matched by prefix.
        assertTrue(runUntil { failureText().startsWith("1008") })
        // After a failure the check screen stays on top, whereas a passed check returns to the PIN
        // screen.
        assertTrue(screen() is CrtChainCheckFragment)
    }
}

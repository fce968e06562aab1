/*
 * Tests the PIN's whole course through the real screens. It covers choosing and confirming a PIN
 * on GalreTix, the touch-seed screen and the server's auth-certificate exchange, then logging in,
 * the wrong-PIN counter and block, changing the PIN from the settings, the background lock, the
 * checksum gate and moving a legacy install. type drives a NumberKeyboardView digit by digit, and
 * swipe feeds moves to the seed screen. setPin reaches the PIN state through the flow, while
 * userWithPin writes it straight into the stores, the certificate file and the stub server. Tests
 * then launch, log in, and check Koin-held stores, the screens resumed and the server's requests.
 */
package me.sign

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.Preference
import app.auth.certstore.AuthCertificateStore
import app.crypto.gost.KeyAlgorithm
import app.shared.DefaultHolder
import app.sync2.FetchStatusRepository
import app.user.BlockedUsersStore
import app.user.PinCodeStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import auth.timeout.PinCodeExpiryTask
import gost.GostKeys
import me.sign.R
import me.sign.app.App
import me.sign.core.domain.remote.fetch.api_status.FetchStatusAndKeyRequests
import me.sign.core.storage.PrefsManager
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.accelscreen.AccelerometerSensorFragment
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.checksumscreen.CheckSumFragment
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.galretix.GalreTixFragment
import me.sign.ui.pincodechange.PinCodeChangeFragment
import me.sign.ui.profiles_list.view.ProfilesListFragment
import me.sign.ui.settingsscreen.SettingsFragment
import me.sign.ui.start.StartFragment
import me.sign.ui.views.NumberKeyboardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import user.details.UserDetails
import java.io.File

/**
 * digit − '0' indexes the list, so button10 is the zero key; "246813" taps button2, button4,
 * button6, button8, button1, button3. A non-digit character would fall outside the list. Each key
 * is followed by a 50 ms pause.
 */
fun AppTest.type(keyboard: NumberKeyboardView, pin: String) = pin.forEach { digit ->
    val b = keyboard.binding
    tap(listOf(b.button10, b.button1, b.button2, b.button3, b.button4, b.button5, b.button6, b.button7, b.button8, b.button9)[digit - '0'])
    runUntil(50) { false }
}

/** The PIN: set with GalreTix and the touch seed, log in, wrong PINs, change, lock, legacy migration. */
class PinTest : AppTest() {

    /** Registration's end state: the user from status/, saved, active and held as pending (as QR entry leaves it). */
    private fun registeredUser(): UserDetails {
        // A unique QR with a fixed phone. The details fetched from status/ become the held and
        // active user.
        val seeded = server.seedUser("QR-PIN-" + System.nanoTime(), "79990001122")
        val user = koin<FetchStatusRepository>().fetchStatus(seeded.qr, seeded.phone).blockingGet()
        DefaultHolder.DEFAULT.set(user)
        koin<UserPrefsRepository>().run { updateUser(user); activateUserByQr(user.id) }
        return user
    }

    /** From the screen registration opens, with its arguments; returns the user once the auth check has begun. */
    private fun setPin(pin: String): UserDetails {
        launch()
        assertTrue(runUntil { screen() is StartFragment })
        val user = registeredUser()
        // Opens GalreTix with the arguments registration gives it, as the screen after
        // StartFragment.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.container, GalreTixFragment().apply { arguments = Bundle().apply { putBoolean("is_new_pass_param", true) } })
            .addToBackStack(null).commit()
        assertTrue(runUntil { screen() is GalreTixFragment })
        val galreTix = screen() as GalreTixFragment
        // The first entry chooses the PIN and the second, "000000", is a mismatching confirmation.
        // The third entry confirms correctly and leads to the seed screen.
        type(galreTix.requireBinding().keyboard, pin)
        // A confirmation that differs shows the wrong-PIN message; the confirmation is then typed again.
        type(galreTix.requireBinding().keyboard, "000000")
        assertTrue(galreTix.requireBinding().messageText.run { isShown && text.isNotBlank() })
        type(galreTix.requireBinding().keyboard, pin)
        assertTrue(runUntil { screen() is AccelerometerFragment })
        val seedScreen = screen() as AccelerometerFragment
        // swipe keeps feeding moves until the sensor fragment stops being resumed, that is, until
        // the seed is taken.
        swipe(seedScreen.sensorFragment)
        // The auth check on the server begins with a request for the new key pair's certificate.
        assertTrue(runUntil { server.requests.any { it.startsWith("authbegin/") && it.contains("CERTIFICATE REQUEST") } })
        return user
    }

    @Test
    fun pinIsSetWithTheTouchSeedAndTheAuthKeysAreStoredUnderIt() {
        val user = setPin("246813")
        val pins = koin<PinCodeStore>()
        assertTrue(pins.hasPinCode(user.id))
        assertNotNull(koin<PrefsManager>().getString(PrefsManager.Keys.RANDOM_INIT_BYTES))
        val certificates = koin<AuthCertificateStore>()
        val decrypted = certificates.getDecryptedCertificate(user, "246813")
        assertTrue(decrypted.decryptedPrivateKeyBytes.isNotEmpty())
        // Decrypting with another PIN must fail. runCatching turns a thrown error into false, and
        // so does a successful decrypt that yields different bytes.
        assertFalse(runCatching { certificates.getDecryptedCertificate(user, "111111").decryptedPrivateKeyBytes.contentEquals(decrypted.decryptedPrivateKeyBytes) }.getOrDefault(false))
        assertNotNull(koin<PrefsManager>().getString(PrefsManager.Keys.QR_BITMAP_BYTES))
        assertEquals("246813", koin<UserPinCodeHolder>().getPinCode())
        // The auth check goes on with telberex/ and endbegin/: the issued certificate is saved for the keys, then the PIN screen opens.
        assertTrue(runUntil { certificates.hasCertificateFile(user.id) && screen() is AuthFragment })
        assertTrue(server.requests.any { it.startsWith("telberex/") && it.contains("CERTIFICATE REQUEST") })
        // The keys stored under the PIN are the same pair as before the certificate arrived.
        assertTrue(certificates.getDecryptedCertificate(user, "246813").decryptedPrivateKeyBytes.contentEquals(decrypted.decryptedPrivateKeyBytes))
    }

    /** What the PIN job leaves once the server issued the auth certificate: the PIN's hash, the seed, the auth keys under the PIN, the certificate file. */
    private fun userWithPin(pin: String): UserDetails {
        // The stub server's certificate is written to filesDir/server.crt before the status fetch.
        File(app.filesDir, "server.crt").writeText(server.certificatePem())
        val user = registeredUser()
        koin<PinCodeStore>().savePinCode(user.id, pin)
        koin<PrefsManager>().putString(PrefsManager.Keys.RANDOM_INIT_BYTES, "c2VlZCBieXRlcyBvZiB0aGUgdG91Y2ggc2NyZWVu")
        // The algorithm is taken from the user's name for it, and the QR bytes are passed into the
        // key generation.
        val keys = GostKeys.createKeyPair(KeyAlgorithm.fromAlgorithmName(user.cryptoAlgorithm), user.qrCode.toByteArray())
        val certificate = server.issue("CN=" + user.qrCode, keys.getPublicKey(), 7L)
        // The server-side user record gets the certificate issued for this public key.
        server.users.getValue(user.qrCode).authCertificate = certificate
        val store = koin<AuthCertificateStore>()
        store.saveCertificate(user, 7, keys.getPrivateKey(), keys.getPublicKey(), pin)
        // The file is written under the store's own name for this user id, so hasCertificateFile
        // finds it.
        File(store.getStorageDir(), AuthCertificateStore.certificateFileName(user.id)).writeBytes(certificate)
        return user
    }

    /** Every screen the activity resumes from now on (the documents list may at once open another on top). */
    private fun screensShown(): List<Fragment> = mutableListOf<Fragment>().also { shown ->
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) { shown += f }
        }, false)
    }

    private fun logIn(pin: String) {
        // Waits for the PIN screen before typing, since launch may still be routing.
        assertTrue(runUntil { screen() is AuthFragment })
        type((screen() as AuthFragment).requireBinding().keyboardView, pin)
    }

    @Test
    fun theAppStartsOnThePinScreenAndThePinLogsInToTheDocuments() {
        userWithPin("135790")
        launch()
        val shown = screensShown()
        logIn("135790")
        assertTrue(runUntil { shown.any { it is DocumentsListFragment } })
        assertEquals("135790", koin<UserPinCodeHolder>().getPinCode())
        // Logging in also reaches the server through authnew/.
        assertTrue(server.requests.any { it.startsWith("authnew/") })
    }

    @Test
    fun aFileSharedIntoTheAppOpensInTheDetailScreenAfterThePin() {
        userWithPin("135790")
        // A file: URI of a file the app itself wrote, sent as the stream of an ACTION_SEND launch.
        val shared = Uri.fromFile(File(app.filesDir, "offer.pdf").apply { writeText("offer") })
        launch(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, shared))
        val shown = screensShown()
        logIn("135790")
        // The detail screen takes the file (and then, with no storage folder chosen yet, asks for one).
        assertTrue(runUntil { shown.any { it is DocumentsDetailFragment } })
        // The presenter holds exactly the one shared URI.
        assertEquals(listOf(shared), shown.filterIsInstance<DocumentsDetailFragment>().first().getPresenter().selectedUris)
    }

    @Test
    fun wrongPinsCountDownAndTheLastOneBlocksTheUser() {
        val user = userWithPin("135790")
        launch()
        logIn("000000")
        val auth = screen() as AuthFragment
        val pins = koin<PinCodeStore>()
        assertEquals(2, pins.getErrorCounter(user.id))
        assertEquals(auth.getString(R.string.wrong_pin_try_again), auth.requireBinding().displayView.text.toString())
        // A failed login leaves isGalreTix false.
        assertFalse(koin<UserPinCodeHolder>().isGalreTix())
        repeat(3) { type(auth.requireBinding().keyboardView, "000000") }
        // Below six attempts left the keypad hides; the done button brings it back.
        tap(auth.requireBinding().doneButton)
        type(auth.requireBinding().keyboardView, "000000")
        // By here five wrong PINs have been typed. Four more, each after the done button brings
        // the keypad back, end in the block.
        assertEquals(auth.getString(R.string.attempts_left) + " 4", auth.requireBinding().displayView.text.toString())
        assertEquals(View.INVISIBLE, auth.requireBinding().keyboardView.visibility)
        repeat(4) {
            tap(auth.requireBinding().doneButton)
            type(auth.requireBinding().keyboardView, "000000")
        }
        assertTrue(runUntil { screen() is ProfilesListFragment })
        assertTrue(koin<BlockedUsersStore>().getBlockedUsers().contains(user.id.toString()))
        assertFalse(koin<UserPinCodeHolder>().isGalreTix())
    }

    @Test
    fun thePinIsChangedFromTheSettingsAndTheNewOneLogsIn() {
        val user = userWithPin("135790")
        launch()
        val shown = screensShown()
        logIn("135790")
        assertTrue(runUntil { shown.any { it is DocumentsListFragment } })
        activity.supportFragmentManager.beginTransaction().replace(R.id.container, SettingsFragment()).addToBackStack(null).commit()
        assertTrue(runUntil { screen() is SettingsFragment })
        val settings = screen() as SettingsFragment
        // The preference is looked up by its key string, and its click listener is called
        // directly.
        val change = settings.findPreference<Preference>(settings.getString(R.string.pref_passwd_reset))!!
        change.onPreferenceClickListener!!.onPreferenceClick(change)
        assertTrue(runUntil { screen() is PinCodeChangeFragment })
        val keyboard = (screen() as PinCodeChangeFragment).requireBinding().keyboard
        // Old PIN, new PIN, then its confirmation; the screen then returns to the settings.
        type(keyboard, "135790")
        type(keyboard, "864202")
        type(keyboard, "864202")
        assertTrue(runUntil { screen() is SettingsFragment })
        assertTrue(server.requests.any { it.startsWith("keypass/") })
        // After keypass/ the keys decrypt under the new PIN.
        assertTrue(koin<AuthCertificateStore>().getDecryptedCertificate(user, "864202").decryptedPrivateKeyBytes.isNotEmpty())

        // Clearing the held PIN and launching again forces a login. The old PIN now fails and the
        // new one is accepted.
        koin<UserPinCodeHolder>().clearPinCode()
        launch()
        logIn("135790")
        assertFalse(koin<UserPinCodeHolder>().isGalreTix())
        type((screen() as AuthFragment).requireBinding().keyboardView, "864202")
        assertEquals("864202", koin<UserPinCodeHolder>().getPinCode())
    }

    @Test
    fun afterTheLockTimeInTheBackgroundThePinScreenComesBack() {
        userWithPin("135790")
        val controller = launch()
        val shown = screensShown()
        logIn("135790")
        assertTrue(runUntil { shown.any { it is DocumentsListFragment } })
        // Pausing replaces the sync timer. The new timer is cancelled so its ticks do not run
        // alongside the manual runs below.
        val before = App.syncTimer
        controller.pause()
        val timer = App.syncTimer
        assertTrue(timer != null && timer !== before)
        timer!!.cancel()
        // The timer ticks each second; its task is run here for the 180 ticks of the lock time.
        val expiry = PinCodeExpiryTask(koin(), activity.supportFragmentManager)
        // After 180 runs the held PIN is gone, so the app resumes on AuthFragment.
        repeat(180) { expiry.run() }
        controller.resume()
        assertFalse(koin<UserPinCodeHolder>().isGalreTix())
        assertTrue(runUntil { screen() is AuthFragment })
    }

    @Test
    fun anAppWhoseChecksumDiffersFromTheStoredOneIsSentToTheChecksumScreen() {
        koin<PrefsManager>().run {
            // A stored version code and checksum that do not match this build. The stored checksum
            // must survive the check unchanged.
            putInt(PrefsManager.Keys.VERSION_CODE, 37831)
            putString(PrefsManager.Keys.CHECKSUM, "0123456789ABCDEF")
        }
        launch()
        assertTrue(runUntil { screen() is CheckSumFragment })
        assertEquals("0123456789ABCDEF", koin<PrefsManager>().getString(PrefsManager.Keys.CHECKSUM))
    }

    @Test
    fun aLegacyInstallIsMovedAtTheStartAndLogsInWithItsOldPin() {
        File(app.filesDir, "server.crt").writeText(server.certificatePem())
        val seeded = server.seedUser("QR-LEGACY", "79990002233")
        // The raw API answer, taken past the repository, is saved as CURRENT_USER together with
        // the QR and the plain PIN.
        val legacy = koin<FetchStatusRepository>().api
            .fetchUserStatus(FetchStatusAndKeyRequests.Body(seeded.qr, seeded.phone, null)).blockingGet()
        koin<PrefsManager>().run {
            putObject(PrefsManager.Keys.CURRENT_USER, legacy)
            putString(PrefsManager.Keys.QR_CODE_VALUE, seeded.qr)
            putString(PrefsManager.Keys.PIN_CODE, "975310")
            putString(PrefsManager.Keys.RANDOM_INIT_BYTES, "c2VlZCBieXRlcyBvZiB0aGUgdG91Y2ggc2NyZWVu")
        }
        koin<UserPrefsRepository>().setLegacyPrefsEnabled(true)
        // Stopping Koin and calling onCreate again runs start-up once more, and that start-up
        // moves the legacy prefs. Every koin() call after this resolves from the new graph.
        stopKoin()
        (app as App).onCreate()

        val users = koin<UserPrefsRepository>()
        assertFalse(users.isLegacyPrefsEnabled())
        assertEquals(seeded.qr, users.requireActiveUser().qrCode)
        // The legacy user key is removed once the user has moved into the repository.
        assertFalse(koin<PrefsManager>().hasKey(PrefsManager.Keys.CURRENT_USER))
        launch()
        logIn("975310")
        assertEquals("975310", koin<UserPinCodeHolder>().getPinCode())
        // The old PIN, kept as typed, is stored as its hash once it has been checked.
        assertFalse(koin<PinCodeStore>().prefs.getString(PinCodeStore.pinCodeKey(users.requireActiveUser().id), null) == "975310")
        // After the legacy login the touch-seed screen opens.
        assertTrue(runUntil { screen() is AccelerometerFragment })
    }
}

/** The sensor stand-in: finger moves handed to the seed screen's touch listener, each far enough from the last to count. */
internal fun swipe(sensor: AccelerometerSensorFragment) {
    // All events share one down time. The loop stops after 1000 moves at most, even if the screen
    // stays.
    val t = SystemClock.uptimeMillis()
    var i = 0
    while (sensor.isResumed && i < 1000) {
        // x alternates between 300+i and 20+i, so consecutive moves are about 280 px apart. y is
        // always 1.5 × x, and the looper is idled after each event.
        val p = if (i % 2 == 0) 300f + i else 20f + i
        sensor.onTouch(sensor.requireView(), MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, p, p * 1.5f, 0))
        shadowOf(Looper.getMainLooper()).idle()
        i++
    }
}

/*
 * Drives onboarding through the real start screen. Its rows lead to camera scanning, manual QR
 * input and an in-app web page, and each path ends at password setting when StubServer knows the
 * QR. The profile tests save several users through FetchStatusRepository and UserPrefsRepository
 * before launch, so the app opens on the profiles list. The deep-link tests start MainActivity
 * with a signme intent, which chooses the profile to show. At the end of the file, qrFrame and
 * request build an ImageProxy and a WebResourceRequest by hand, for the scanner presenter and the
 * web view client.
 */
package me.sign

import accounts.list.UserViewHolder
import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.Rect
import android.net.Uri
import android.text.SpannableString
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceRequest
import androidx.appcompat.app.AlertDialog
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.ImmutableImageInfo
import androidx.camera.core.impl.TagBundle
import app.certificate3.CertificateStorage
import app.credential.util.RandInitHelper
import app.di.CustomWebViewClient
import app.keyrelease.ReleasedKeyStore
import app.sync2.FetchStatusRepository
import app.ui.binding.MultiRowBinding
import app.ui.binding.SignInBinding
import app.user.PinCodeStore
import app.user.UserPrefsRepository
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import databinding.FragmentProfilesListBinding
import java.io.File
import java.nio.ByteBuffer
import me.sign.core.storage.PrefsManager
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import me.sign.core.storage.released_keys.entities.ReleasedKeySubjectInfo
import me.sign.ui.MainActivity
import me.sign.ui.authpinscreen.AuthFragment
import me.sign.ui.passwordset.PasswordSetFragment
import me.sign.ui.profiles_list.view.ProfilesListFragment
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import me.sign.ui.qrscan.scan.QRScanFragment
import me.sign.ui.start.StartFragment
import me.sign.ui.web.WebviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import user.details.UserDetails

/**
 * Onboarding: the start screen's rows and links, registration by a scanned or typed QR code and by a
 * registration link, the profiles list and the splash's deep-link routing.
 */
class OnboardTest : AppTest() {

    private fun startScreen(): StartFragment {
        launch()
        assertTrue(runUntil { screen() is StartFragment })
        return screen() as StartFragment
    }

    /**
     * These extension properties cast the fragments' generic bindings to the binding types these
     * screens use.
     */
    private val StartFragment.rows get() = getBinding() as MultiRowBinding
    private val QrManualInputFragment.views get() = requireBinding() as SignInBinding

    /**
     * Besides the user, a key request is seeded for them.
     */
    private fun registeredUser(qr: String, phone: String) =
        server.seedUser(qr, phone).also { server.seedKeyRequest(it) }

    @Test
    fun startScreenLinkOpensTheInAppWebView() {
        val title = startScreen().rows.titleText
        val url = server.baseUrl() + "rules"
        // The URLSpan covers characters 0 to 5, the whole word "Rules".
        title.text = SpannableString("Rules").apply { setSpan(URLSpan(url), 0, 5, 0) }
        // The touch can only hit the link once the TextView has laid out its text.
        assertTrue(runUntil { title.layout != null })
        // A down and then an up at (1, 1), 10 ms apart, land on the first character of the span.
        title.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        title.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertTrue(runUntil { screen() is WebviewFragment })
        assertEquals(url, (screen() as WebviewFragment).url)
    }

    @Test
    fun typedQrCodeRegistersAndOpensPasswordSetting() {
        registeredUser("QR-TYPED", "")
        tap(startScreen().rows.rowTwo)
        assertTrue(runUntil { screen() is QrManualInputFragment })
        val input = screen() as QrManualInputFragment
        input.views.emailInput.setText("QR-TYPED")
        // The submit button is enabled once the input holds text.
        assertTrue(input.views.submitButton.isEnabled)
        tap(input.views.submitButton)
        assertTrue(runUntil { screen() is PasswordSetFragment })
        assertTrue(server.requests.any { it.startsWith("status/") && it.contains("QR-TYPED") })
        // Registration stores the server's certificate in server.crt.
        assertEquals(server.certificatePem(), File(app.filesDir, "server.crt").readText())
        // Registration also leaves a push token in prefs.
        assertTrue(koin<PrefsManager>().hasKey(PrefsManager.Keys.PUSH_NOTIFICATIONS_TOKEN))
        assertEquals("QR-TYPED", koin<UserPrefsRepository>().getActiveUser()?.qrCode)
    }

    @Test
    fun emptyOrUnknownQrCodeShowsTheError() {
        tap(startScreen().rows.rowTwo)
        assertTrue(runUntil { screen() is QrManualInputFragment })
        val input = screen() as QrManualInputFragment
        // With empty input the submit button is disabled.
        assertTrue(!input.views.submitButton.isEnabled)
        input.views.emailInput.setText("NO-SUCH-QR")
        tap(input.views.submitButton)
        assertTrue(runUntil { input.views.emailText.text.isNotEmpty() })
        // An unknown QR shows the incorrect-QR text, and the form stays on screen.
        assertEquals(app.getString(R.string.documents_decrypt_error_incorrect_qr), input.views.emailText.text.toString())
        assertTrue(screen() is QrManualInputFragment)
    }

    @Test
    fun scannedQrImageRegistersThroughTheCameraScreen() {
        registeredUser("QR-SCANNED", "")
        // The camera permission is granted before the tap, so the scan screen shows its content.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        tap(startScreen().rows.rowOne)
        assertTrue(runUntil { screen() is QRScanFragment })
        val scan = screen() as QRScanFragment
        assertEquals(View.VISIBLE, scan.requireBinding().contentGroup.visibility)
        // Frames are handed over only once the camera provider is set.
        assertTrue(runUntil { scan.cameraProvider != null })
        // The decoded QR text fills the manual input form, where the user submits it.
        scan.presenter.analyze(qrFrame("QR-SCANNED"))
        assertTrue(runUntil { screen() is QrManualInputFragment })
        val input = screen() as QrManualInputFragment
        assertEquals("QR-SCANNED", input.views.emailInput.text.toString())
        tap(input.views.submitButton)
        assertTrue(runUntil { screen() is PasswordSetFragment })
    }

    @Test
    fun registrationLinkInTheWebPageRegistersByLink() {
        val user = registeredUser("QR-LINK", "79990001122")
        val path = server.seedRegistrationLink(user)
        tap(startScreen().rows.rowThree)
        assertTrue(runUntil { screen() is WebviewFragment })
        val web = screen() as WebviewFragment
        val webView = web.requireBinding().webView
        val client = shadowOf(webView).webViewClient as CustomWebViewClient
        // The path from seedRegistrationLink, put on an outside host, is handed to the client as
        // if the page had navigated to it.
        client.shouldOverrideUrlLoading(webView, request("https://registry.example$path"))
        assertTrue(runUntil { screen() is PasswordSetFragment })
        assertTrue(server.requests.any { it.startsWith("status/") && it.contains("QR-LINK") })
        assertEquals("QR-LINK", koin<UserPrefsRepository>().getActiveUser()?.qrCode)
    }

    /** A user registered with the server and saved in the app's own store, as registration leaves it. */
    private fun savedUser(qr: String, phone: String): Int {
        registeredUser(qr, phone)
        // The server certificate is saved directly, so status calls work without the splash having
        // run.
        CertificateStorage.saveCertificate(app.filesDir, server.certificatePem())
        var details: UserDetails? = null
        koin<FetchStatusRepository>().fetchStatus(qr, phone).subscribe({ details = it }, { throw it })
        assertTrue(runUntil { details != null })
        // updateUser saves the profile without activating it, so the launch shows the profiles
        // list.
        koin<UserPrefsRepository>().updateUser(details!!)
        return details!!.id
    }

    private fun profiles() = (screen() as ProfilesListFragment).getBinding() as FragmentProfilesListBinding

    private fun profileRow(phone: String): UserViewHolder {
        val list = profiles().profilesList
        // Waits until a bound row shows the phone; every child is cast to UserViewHolder, so any
        // other kind of child would throw ClassCastException.
        assertTrue(runUntil { (0 until list.childCount).any { list.getChildViewHolder(list.getChildAt(it)).let { h -> (h as UserViewHolder).currentItem.phone == phone } } })
        return (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as UserViewHolder }
            .first { it.currentItem.phone == phone }
    }

    @Test
    fun profilesListSwitchesToAPickedProfile() {
        savedUser("QR-A", "79990000001")
        val b = savedUser("QR-B", "79990000002")
        launch()
        assertTrue(runUntil { screen() is ProfilesListFragment })
        tap(profileRow("79990000002").binding.frontLayout)
        assertTrue(runUntil { screen() is PasswordSetFragment })
        assertEquals(b, koin<UserPrefsRepository>().getActiveUser()?.id)
    }

    @Test
    fun profilesListAddsAProfileThroughTheStartScreen() {
        savedUser("QR-A", "79990000001")
        launch()
        assertTrue(runUntil { screen() is ProfilesListFragment })
        tap(profiles().addProfileButton)
        assertTrue(runUntil { screen() is StartFragment })
    }

    @Test
    fun profilesListDeletesASwipedProfile() {
        val a = savedUser("QR-A", "79990000001")
        val b = savedUser("QR-B", "79990000002")
        launch()
        assertTrue(runUntil { screen() is ProfilesListFragment })
        val row = profileRow("79990000002")
        // Opens the swipe layout without animation, exposing the content layout that is tapped to
        // delete.
        row.binding.swipeLayout.open(false)
        tap(row.binding.contentLayout)
        assertTrue(runUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        // The positive button confirms the deletion.
        tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE))
        // Only the first saved user remains.
        assertTrue(runUntil { koin<UserPrefsRepository>().getAllUsers().map { it.id } == listOf(a) })
        assertTrue(runUntil { profiles().profilesList.childCount == 1 })
    }

    @Test
    fun deepLinkWithAKeyIdOpensThePinScreenOfTheKeysOwner() {
        savedUser("QR-A", "79990000001")
        val b = savedUser("QR-B", "79990000002")
        // Key 7 is stored for user b, with empty strings for its fields.
        koin<ReleasedKeyStore>().saveReleasedKey(b, EncryptedReleasedKey(7, 0, "", "", "", "", "",
            ReleasedKeySubjectInfo("GOST2012_256", "key", "B")), null)
        koin<PinCodeStore>().savePinCode(b, "123456")
        RandInitHelper.start(ByteArray(32) { it.toByte() }, koin()) {}
        // kid=7 matches the key stored for b, so the link opens b's PIN screen.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("signme://sign?kid=7&group=g1&id=5"), app, MainActivity::class.java)
        launch(link)
        assertTrue(runUntil { screen() is AuthFragment })
        assertEquals(b, koin<UserPrefsRepository>().getActiveUser()?.id)
    }

    @Test
    fun deepLinkWithoutAKeyIdPicksTheFirstProfileAndItsScreen() {
        savedUser("QR-A", "79990000001")
        savedUser("QR-B", "79990000002")
        // Without a kid, the link makes the first saved profile active and shows the profiles
        // list.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("signme://sign?group=g1&id=5"), app, MainActivity::class.java)
        launch(link)
        assertTrue(runUntil { screen() is ProfilesListFragment })
        val users = koin<UserPrefsRepository>()
        assertEquals(users.getAllUsers().first().id, users.getActiveUser()?.id)
    }
}

// ---- stand-ins ----

/** A camera frame (one luminance plane) showing the QR code of [text]. */
internal fun qrFrame(text: String, size: Int = 240): ImageProxy {
    // QRCodeWriter returns a size-by-size BitMatrix of the code's modules.
    val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size)
    // The bytes are laid out row by row: i % size is x and i / size is y, so with size 240, i =
    // 481 is (1, 2). Dark modules are 0 and light ones -1, which reads as 255 unsigned.
    val bytes = ByteArray(size * size) { i -> if (matrix.get(i % size, i / size)) 0 else -1 }
    // A single tightly packed plane: row stride equals the width and pixel stride is 1.
    val plane = object : ImageProxy.PlaneProxy {
        override fun getRowStride() = size
        override fun getPixelStride() = 1
        override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(bytes)
    }
    return object : ImageProxy {
        /**
         * The crop rectangle is mutable; setCropRect with null keeps the previous crop.
         */
        var crop = Rect(0, 0, size, size)
        override fun close() {}
        override fun getCropRect() = crop
        override fun setCropRect(rect: Rect?) { crop = rect ?: crop }
        /**
         * The frame reports YUV_420_888, while getPlanes holds only the luminance plane.
         */
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getHeight() = size
        override fun getWidth() = size
        override fun getPlanes() = arrayOf(plane)
        /**
         * The image info has an empty tag bundle, timestamp 0, rotation 0 and an identity matrix.
         */
        override fun getImageInfo(): ImageInfo = ImmutableImageInfo.create(TagBundle.emptyBundle(), 0L, 0, Matrix(), 0)
        override fun getImage() = null
    }
}

/**
 * A main-frame GET request with a gesture, no redirect and no headers, for calling
 * shouldOverrideUrlLoading directly.
 */
internal fun request(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}

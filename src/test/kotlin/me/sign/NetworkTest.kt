/*
 * Each test seeds the stub server, starts the app through AppTest's launch and runUntil helpers,
 * and then drives the app's own UserApi, FetchStatusRepository and stores taken from Koin.
 * server.requests logs each request as the endpoint path followed by the body the server read. The
 * tests assert on that log, on the replies and on the certificate file the app keeps.
 */
package me.sign

import android.view.View
import app.auth.certstore.AuthCertificateStore
import app.crypto.gost.KeyAlgorithm
import app.remote.api.UserApi
import app.sync2.FetchStatusRepository
import app.ui.binding.MultiRowBinding
import app.ui.binding.SignInBinding
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import gost.GostKeys
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.domain.remote.fetch.api_status.FetchStatusAndKeyRequests
import me.sign.core.storage.PrefsManager
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import me.sign.ui.start.StartFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException
import retrofit2.Response
import stub.server.StubServer
import java.io.File
import java.io.IOException
import user.details.UserDetails

/**
 * The network layer against the stub server: the {crypt,sign} envelope of EncryptionInterceptor through the app's
 * own OkHttp/Retrofit from Koin, and the server certificate that the splash checks, stores and the envelope uses.
 */
class NetworkTest : AppTest() {
    /**
     * A getter, so each read opens the file as it is at that moment.
     */
    private val stored get() = File(app.filesDir, "server.crt")

    /**
     * Waiting for StartFragment means the splash, and with it the server certificate check, has
     * finished.
     */
    private fun startScreen() {
        launch()
        assertTrue(runUntil { screen() is StartFragment })
    }

    @Test
    fun theServerReadsTheEncryptedRequestAndTheAppTheSignedReply() {
        val user = server.seedUser("QR-NET", "+79990000001")
        startScreen()
        // blockingGet runs the call on the test thread. The fields match only if the server could
        // decrypt the body and the app accepted the reply's signature.
        val reply = koin<UserApi>().fetchUserStatus(FetchStatusAndKeyRequests.Body(user.qr, user.phone, null)).blockingGet()
        assertEquals(user.id, reply.id)
        assertEquals(user.phone, reply.mobilePhone)
        // The plain "qr" field in the logged body shows that the server read the encrypted
        // request.
        assertTrue(server.requests.any { it.startsWith("status/ ") && it.contains("\"qr\":\"QR-NET\"") })
    }

    @Test
    fun aSignedRequestIsCheckedAgainstTheUsersAuthCertificate() {
        val user = server.seedUser("QR-NET", "+79990000001")
        startScreen()
        var fetched: UserDetails? = null
        koin<FetchStatusRepository>().fetchStatus(user.qr, user.phone).subscribe({ fetched = it }, { throw it })
        assertTrue(runUntil { fetched != null })
        val details = fetched!!
        koin<UserPrefsRepository>().updateUser(details.copy(isCurrentlyActive = true))
        koin<UserPinCodeHolder>().setPinCode("975310")
        val algorithm = KeyAlgorithm.fromAlgorithmName(details.cryptoAlgorithm)
        val keys = GostKeys.createKeyPair(algorithm, user.qr.toByteArray())
        // Stores the key pair under id 77, the same number the certificate is issued with below.
        koin<AuthCertificateStore>().saveCertificate(details, 77, keys.getPrivateKey()!!.copyOf(), keys.getPublicKey()!!.copyOf(), "975310")
        // The Single is cold, so blockingGet and test() each send a new request, and the second
        // one meets the replaced certificate.
        val status = koin<UserApi>().fetchUserStatus(FetchStatusAndKeyRequests.Body(user.qr, user.phone, null))

        user.authCertificate = server.issue("CN=" + user.qr, keys.getPublicKey()!!, 77)
        assertEquals(user.id, status.blockingGet().id)
        // A certificate for another key, so the server cannot verify the request's signature and
        // answers with a VERIFY error.
        user.authCertificate = server.issue("CN=other", GostKeys.createKeyPair(algorithm, "other".toByteArray()).getPublicKey()!!, 78)
        status.test().await().assertError {
            it is HttpException && ResponseError.fromResponse(it.response()!!).errorType() == ResponseError.Type.VERIFY
        }
    }

    /** An error reply whose JSON names no error (a proxy's, say) reads as an unknown error. */
    @Test
    fun anErrorReplyWithoutItsCodeIsAnUnknownError() {
        // A 502 whose JSON body is an empty object, with no error field.
        val reply = Response.error<Any>(502, "{}".toResponseBody("application/json".toMediaType()))
        assertEquals(ResponseError.Type.UNKNOWN_ERROR, ResponseError.fromResponse(reply).errorType())
    }

    /** The server's outdated-version code is shown to the user as that message, not another code's. */
    @Test
    fun anOutdatedVersionReplyShowsTheUpdateMessage() {
        val reply = Response.error<Any>(400, "{\"error\":\"OLDV\"}".toResponseBody("application/json".toMediaType()))
        assertEquals(ResponseError.Type.OLDV.detailedError, app.getString(ResponseError.fromResponse(reply).stringRes))
    }

    @Test
    fun aReplyWhoseSignDoesNotVerifyFailsTheCall() {
        val user = server.seedUser("QR-NET", "+79990000001")
        startScreen()
        // The stub signs its reply so that the check fails; the app must fail the call with
        // IOException "Wrong sign" instead of returning data.
        server.badSign = true
        koin<UserApi>().fetchUserStatus(FetchStatusAndKeyRequests.Body(user.qr, user.phone, null)).test().await()
            .assertError { it is IOException && it.message == "Wrong sign" }
    }

    @Test
    fun anotherKeysCertificateIsStoredAndTheServerCannotReadTheRequestsEncryptedToIt() {
        // A fresh StubServer has its own key, so the certificate the splash stores belongs to a
        // key the test server cannot decrypt with.
        val other = StubServer().certificatePem()
        server.servedCertificate = other
        server.seedUser("QR-NET", "")
        startScreen()
        assertEquals(other, stored.readText())
        tap(((screen() as StartFragment).getBinding() as MultiRowBinding).rowTwo)
        assertTrue(runUntil { screen() is QrManualInputFragment })
        val input = (screen() as QrManualInputFragment).requireBinding() as SignInBinding
        koin<PrefsManager>().putString(PrefsManager.Keys.PUSH_NOTIFICATIONS_TOKEN, "token")
        input.emailInput.setText("QR-NET")
        tap(input.submitButton)
        // The server cannot read the request, and the app shows its error_json text under the
        // input.
        assertTrue(runUntil { input.emailText.text.toString() == app.getString(R.string.error_json) })
        assertEquals(View.VISIBLE, input.emailText.visibility)
        assertEquals(other, stored.readText())
    }

    @Test
    fun aStoredCertificateThatChecksIsKeptAtTheNextStart() {
        startScreen()
        server.servedCertificate = StubServer().certificatePem()
        startScreen()
        // Two checkcrt requests, one per start, while the file keeps the first certificate even
        // though the server now serves another.
        assertEquals(2, server.requests.count { it.startsWith("checkcrt/") })
        assertEquals(server.certificatePem(), stored.readText())
    }
}

package me.sign.core.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.remote.api.KeyApi
import app.user.UserPrefsRepository
import gost.KeyResult
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import retrofit2.Response
import java.io.File

/**
 * The key-release steps csr2pdf/ and addkey/ of KeyReleaseRepository, with the API and the user
 * store they need.
 */
class FetchBeginKeyRelease(val userPrefs: UserPrefsRepository, val api: KeyApi) {
    /**
     * addkey/ (Body) for the request after its CSR PDF was shown. How the app made hk, sreq, p7 and
     * csrsign from the new key pair, the CSR, the sensor bytes and the PDF (and where it kept the
     * encrypted new key) is in no file of the tree, so this step ends in an error until it is known.
     */
    internal fun begin(
        keyPair: KeyResult?,
        csrPem: String?,
        accelerometerBytes: ByteArray,
        csrPdf: File,
        keyRequest: KeyReleaseRequestDto,
    ): Single<Response<StandardResponseBody>> =
        Single.error(UnsupportedOperationException("addkey/ body for key request ${keyRequest.id} is not known"))

    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "qr")
        val qrCode: String,
        @Json(name = "rid")
        val requestId: Int,
        @Json(name = "hk")
        val symmetricKeyB64: String,
        @Json(name = "req")
        val csrRequest: String,
        @Json(name = "sreq")
        val signedCsr: String,
        @Json(name = "p7")
        val p7Csr: String,
        @Json(name = "csrsign")
        val csrSign: String,
    )

    @JsonClass(generateAdapter = true)
    data class BodyPDFOfCSR(
        @Json(name = "qr")
        val qrCode: String,
        @Json(name = "rid")
        val requestId: Int,
        @Json(name = "req")
        val csrRequest: String
    )
}

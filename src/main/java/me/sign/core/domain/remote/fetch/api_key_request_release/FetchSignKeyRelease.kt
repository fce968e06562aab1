package me.sign.core.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.auth.certstore.AuthCertificateStore
import app.remote.api.KeyApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import signing.KeySigner

/**
 * signkey2 of KeyReleaseRepository: the certificate PDF is signed with the user's auth certificate
 * key (opened with the PIN) and the QR code with the PIN.
 */
class FetchSignKeyRelease(
    val userPrefs: UserPrefsRepository,
    val api: KeyApi,
    val authCertificatePrefs: AuthCertificateStore,
    val pinCodeHolder: UserPinCodeHolder,
    val signer: KeySigner,
) {
    @JsonClass(generateAdapter = true)
    data class Body(
        val keyId: Int,
        val userQrCode: String,
        val signedQrB64: String,
        val signedPdfB64: String,
        val signedCrtB64: String
    )

    @JsonClass(generateAdapter = true)
    data class Body2(
        @Json(name = "rid")
        val keyId: Int,
        @Json(name = "qr")
        val userQrCode: String,
        @Json(name = "sqr")
        val signedQrB64: String,
        @Json(name = "pdf")
        val signedPdfB64: String
    )
}

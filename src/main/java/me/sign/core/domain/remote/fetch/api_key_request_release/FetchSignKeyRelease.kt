package me.sign.core.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchSignKeyRelease {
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

/*
 * Groups two request bodies that Moshi serializes with short JSON keys. Body carries seven fields;
 * BodyPDFOfCSR carries only qr, rid and req, under the same key names.
 */
package me.sign.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchBeginKeyRelease {

    @JsonClass(generateAdapter = true)
    data class Body (
        @Json(name = "qr")
        val qrCode: String,
        @Json(name = "rid")
        val requestId: Int,
        @Json(name = "hk")
        val symmetricKeyB64: String,
        @Json(name = "req" )
        val csrRequest: String,
        @Json(name = "sreq" )
        val signedCsr: String,
        @Json(name = "p7" )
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
        @Json(name = "req" )
        val csrRequest: String,
    )

}

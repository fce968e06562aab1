/*
 * Request body that pairs a pending key request id, sent as rid, with a QR string sent as qr.
 */
package me.sign.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchEndKeyRelease {

    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "rid")
        val keyRequestPendingId: Int,
        @Json(name = "qr")
        val qrCode: String,
    )

}

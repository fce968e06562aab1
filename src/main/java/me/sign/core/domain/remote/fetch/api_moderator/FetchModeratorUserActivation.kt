/*
 * Holds moderator and user QR strings, serialized as a JSON object with keys qr and uqr.
 */
package me.sign.core.domain.remote.fetch.api_moderator

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchModeratorUserActivation {

    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "qr") val moderatorQr: String,
        @Json(name = "uqr") val userQr: String
    )
}

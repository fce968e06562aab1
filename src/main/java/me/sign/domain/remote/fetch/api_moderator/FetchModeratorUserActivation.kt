/*
 * Holds a body that pairs moderatorQr with userQr, written to JSON under the keys qr and uqr.
 */
package me.sign.domain.remote.fetch.api_moderator

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchModeratorUserActivation {

    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "qr") val moderatorQr: String,
        @Json(name = "uqr") val userQr: String
    )
}

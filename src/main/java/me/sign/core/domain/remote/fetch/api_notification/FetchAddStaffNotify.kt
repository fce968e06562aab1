/*
 * Request body carrying a user QR, an sqr string, a notification id and an action string as JSON.
 */
package me.sign.core.domain.remote.fetch.api_notification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchAddStaffNotify {

    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "qr") val userQr: String,
        @Json(name = "sqr") val sqr: String,
        @Json(name = "nid") val idNotify: Int,
        @Json(name = "action") val action: String,
    )
}

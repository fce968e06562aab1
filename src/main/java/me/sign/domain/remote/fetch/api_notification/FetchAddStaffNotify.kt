/*
 * Holds userQr, sqr, an integer idNotify and an action string under the JSON keys qr, sqr, nid and
 * action.
 */
package me.sign.domain.remote.fetch.api_notification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchAddStaffNotify {

    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "qr") val userQr: String,
        @Json(name = "sqr") val sqr: String,
        @Json(name = "nid") val idNotify: Int,
        @Json(name = "action") val action: String
    )
}

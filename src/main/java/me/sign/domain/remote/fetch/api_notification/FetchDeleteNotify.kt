/*
 * Holds the required userQr under key qr and an optional Long idNotify under nid.
 */
package me.sign.domain.remote.fetch.api_notification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchDeleteNotify {

    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "qr") val userQr: String,
        @Json(name = "nid") val idNotify: Long?
    )
}

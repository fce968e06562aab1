/*
 * Request body holding a required user QR and a nullable Long notification id.
 */
package me.sign.core.domain.remote.fetch.api_notification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchDeleteNotify {

    @JsonClass(generateAdapter = true)
    data class Body(
       @Json(name = "qr") val userQr: String,
       @Json(name = "nid") val idNotify: Long?,
    )
}

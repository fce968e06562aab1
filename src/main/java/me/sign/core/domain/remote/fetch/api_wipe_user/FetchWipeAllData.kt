/*
 * Groups a request body holding two required strings, sent under the JSON keys qr and sqr through
 * its generated adapter.
 */
package me.sign.core.domain.remote.fetch.api_wipe_user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

object FetchWipeAllData {
    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "qr") val userQr: String,
        @Json(name = "sqr") val signedQrB64: String,
    )
}

/*
 * Holds a JSON body with two required strings sent under keys qr and sqr.
 */
package me.sign.domain.remote.fetch.api_wipe_user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

open class FetchWipeAllData{

    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "qr") val userQr: String,
        @Json(name = "sqr") val signedQrB64: String
    )
}

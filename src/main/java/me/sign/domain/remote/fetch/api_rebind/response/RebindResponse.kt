/*
 * Parses a response whose "res" string becomes property qr.
 */
package me.sign.domain.remote.fetch.api_rebind.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RebindResponse(
    @Json(name = "res")
    val qr: String
)

/*
 * Response of the rebind call; the JSON key "res" is read into the qr property.
 */
package me.sign.core.domain.remote.fetch.api_rebind.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RebindResponse(
    @Json(name = "res") val qr: String
)

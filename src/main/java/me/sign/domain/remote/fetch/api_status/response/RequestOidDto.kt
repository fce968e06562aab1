/*
 * Pairs a value string with its extended flag, read from the "value" and "extended" keys.
 */
package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestOidDto(
    @Json(name = "value") val value: String,
    @Json(name = "extended") val extended: Boolean
)

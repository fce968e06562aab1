/*
 * Pairs a string value with an extended flag, and Moshi requires both when parsing.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestOidDto(
    @Json(name = "value")
    val value: String,

    @Json(name = "extended")
    val extended: Boolean
)

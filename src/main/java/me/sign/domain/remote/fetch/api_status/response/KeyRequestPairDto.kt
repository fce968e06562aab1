/*
 * Pairs a released key id with its key request id and captain flag, read from the JSON keys kid,
 * rid and captain.
 */
package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Suppress("unused")
@JsonClass(generateAdapter = true)
data class KeyRequestPairDto(
    @Json(name = "kid") val releasedKeyId: Int,
    @Json(name = "rid") val keyRequestId: Int,
    @Json(name = "captain") val captain: Boolean,
)

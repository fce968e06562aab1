/*
 * Holds two Int values, keyId and company, and two strings, crt and crtCA, read from the JSON keys
 * shown.
 */
package me.sign.domain.remote.fetch.api_key_request_release.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignKeyCompanyNewResponse(
    @Json(name = "id") val keyId: Int,
    @Json(name = "company") val company: Int,
    @Json(name = "crt") val crt: String,
    @Json(name = "cacrt") val crtCA: String,
)

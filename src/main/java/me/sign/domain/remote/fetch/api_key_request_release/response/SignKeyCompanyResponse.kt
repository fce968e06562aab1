/*
 * Holds two Ints, keyId and company, mapped from the JSON keys "id" and "company".
 */
package me.sign.domain.remote.fetch.api_key_request_release.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignKeyCompanyResponse(
    @Json(name = "id") val keyId: Int,
    @Json(name = "company") val company: Int,
)

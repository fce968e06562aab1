/*
 * Holds the password change result from the "res" key, kept as a raw string.
 */
package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PasswordChangeResponse(
    @Json(name = "res") val isPasswordChangeSuccess: String
)

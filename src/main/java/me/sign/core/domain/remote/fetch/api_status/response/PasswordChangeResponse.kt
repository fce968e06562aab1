/*
 * Reads the res field as a raw String rather than a Boolean.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PasswordChangeResponse(
        @Json(name = "res")
        val isPasswordChangeSuccess: String
)

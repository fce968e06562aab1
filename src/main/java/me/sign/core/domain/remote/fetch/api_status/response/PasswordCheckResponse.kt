/*
 * Reads the res field as a Boolean; a missing or null value makes parsing fail.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PasswordCheckResponse(
        @Json(name = "res")
        val isLoginSuccessful: Boolean
)

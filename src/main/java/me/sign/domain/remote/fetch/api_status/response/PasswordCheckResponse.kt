/*
 * Holds the login check result decoded from the boolean "res" key.
 */
package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PasswordCheckResponse(
    @Json(name = "res")   val isLoginSuccessful: Boolean
)

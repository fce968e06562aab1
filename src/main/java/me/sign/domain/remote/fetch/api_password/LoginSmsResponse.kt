/*
 * Response carrying one required flag, read from the JSON key "res".
 */
package me.sign.domain.remote.fetch.api_password

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginSmsResponse(@Json(name = "res")
                      val result: Boolean)

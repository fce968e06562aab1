/*
 * Response object whose single required Boolean is read from the JSON key "res" into result.
 */
package me.sign.core.domain.remote.fetch.api_password

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginSmsResponse (
	@Json(name = "res")
	val result: Boolean,

)

/*
 * Holds the request body for a password change: the QR value, the new password sent as "newp", and
 * a code, all required strings.
 */
package me.sign.core.domain.remote.fetch.api_password

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchChangePassword {
	@JsonClass(generateAdapter = true)
	data class Body(
		@Json(name = "qr")
		val qrCode: String,
		@Json(name = "newp")
		val userPassword: String,
		@Json(name = "code")
		val code: String
	)
}

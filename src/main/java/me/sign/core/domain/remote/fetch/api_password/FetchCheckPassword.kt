/*
 * Holds the request body for a password check: a required QR value and password, plus an optional
 * "psms" string that defaults to null.
 */
package me.sign.core.domain.remote.fetch.api_password

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchCheckPassword {
	@JsonClass(generateAdapter = true)
	data class Body(
		@Json(name = "qr")
		val qrCode: String,
		@Json(name = "pass")
		val userPassword: String,
		@Json(name = "psms")
		val sms: String? = null
	)
}

/*
 * Request body with one required string, userQr, sent under the JSON key "qr".
 */
package me.sign.core.domain.remote.fetch.api_password

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchSmsCode {
	@JsonClass(generateAdapter = true)
	data class Body(
		@Json(name = "qr")
		val userQr: String
	)
}

/*
 * Defines a three-key JSON body where qr and token are required strings and sqr may be null.
 */
package me.sign.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchUpdateToken {
	@JsonClass(generateAdapter = true)
	data class Body(
		@Json(name = "qr")				val userQr: String,
		@Json(name = "sqr")				val signedQr: String?,
		@Json(name = "token")			val pushToken: String
	)
		
}

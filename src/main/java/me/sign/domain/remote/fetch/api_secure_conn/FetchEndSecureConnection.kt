/*
 * Wraps a two-field JSON body in which the keys qr and id are both required.
 */
package me.sign.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchEndSecureConnection {
	@JsonClass(generateAdapter = true)
	data class Body(
		@Json(name = "qr")				val userQr: String,
		@Json(name = "id")				val certificateReleaseRequestId: Int,
	)
}

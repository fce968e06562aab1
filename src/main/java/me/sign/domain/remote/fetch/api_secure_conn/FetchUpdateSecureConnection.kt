/*
 * Defines a JSON body whose qr key is required. The keys signid, req, sreq, p7 and check default
 * to null when omitted.
 */
package me.sign.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchUpdateSecureConnection {
	@JsonClass(generateAdapter = true)
	data class Body(
		@Json(name = "qr")				val userQr: String,
		@Json(name = "signid")			val signId: Int? = null,
		@Json(name = "req")				val req: String? = null,
		@Json(name = "sreq")			val signReq: String? = null,
		@Json(name = "p7")				val p7: String? = null,
		@Json(name = "check")			val check: String? = null,
	)
}

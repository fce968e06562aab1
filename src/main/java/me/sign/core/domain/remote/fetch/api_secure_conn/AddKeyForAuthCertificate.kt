/*
 * Defines a JSON request body with six fields: qr, gakid and csrsign are required, while signid,
 * req and sreq may be omitted and then default to null.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class AddKeyForAuthCertificate {
    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "qr") val userQr: String,
        @Json(name = "gakid") val gaKid: Int,
        @Json(name = "signid") val signId: Int? = null,
        @Json(name = "req") val req: String? = null,
        @Json(name = "sreq") val signReq: String? = null,
        @Json(name = "csrsign") val csrSign: String
    )
}

/*
 * Declares the FetchUpdateSecureConnection request body, a Moshi JSON class whose properties map
 * to short keys such as qr, signid and sreq.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchUpdateSecureConnection {

    /**
     * Only userQr lacks a default, so a payload may leave out any other key.
     */
    @JsonClass(generateAdapter = true)
    data class Body(
        @param:Json(name = "qr") val userQr: String,
        @param:Json(name = "signid") val signId: Int? = null,
        @param:Json(name = "req") val req: String? = null,
        @param:Json(name = "sreq") val signReq: String? = null,
        @param:Json(name = "p7") val p7: String? = null,
        @param:Json(name = "check") val check: String? = null,
    )
}

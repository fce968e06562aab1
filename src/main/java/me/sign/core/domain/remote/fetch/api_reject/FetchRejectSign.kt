/*
 * Holds the payload serialized under JSON keys qr, sqr, rid, group and reason; only reason is
 * nullable, and the rest are required.
 */
package me.sign.core.domain.remote.fetch.api_reject

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchRejectSign {
    @JsonClass(generateAdapter = true)
    data class Body(
        @param:Json(name = "qr")
        val userQr: String,
        @param:Json(name = "sqr")
        val cryptoSignedQrInBase64: String,
        @param:Json(name = "rid")
        val rid: String,
        @param:Json(name = "group")
        val isGroup: Int,
        @param:Json(name = "reason")
        val reason: String?
    )
}

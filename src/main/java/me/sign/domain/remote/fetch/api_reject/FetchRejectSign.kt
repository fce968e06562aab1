/*
 * Defines a JSON body nested in FetchRejectSign that Moshi maps to the short keys qr, sqr, rid,
 * group and reason. Only reason may be null or absent.
 */
package me.sign.domain.remote.fetch.api_reject

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchRejectSign {
        @JsonClass(generateAdapter = true)
        data class Body(
                @Json(name = "qr") val userQr: String,
                @Json(name = "sqr") val cryptoSignedQrInBase64: String,
                @Json(name = "rid") val rid: String,
                @Json(name = "group") val isGroup: Int,
                @Json(name = "reason") val reason: String?,
        )
}

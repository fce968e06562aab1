/*
 * Request body that pairs a user QR string with a document id, written to JSON as "qr" and "fid".
 */
package me.sign.core.domain.remote.fetch.api_signs

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchDownloadAllSigns {
    @JsonClass(generateAdapter = true)
    data class GetDownloadAllSignBody(

        @Json(name = "qr")
        val userQr: String,

        @Json(name = "fid")
        val documentId: Int,
    )
}

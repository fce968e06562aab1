/*
 * Request body that pairs a user QR string with a sign id, written to JSON as "qr" and "sid".
 */
package me.sign.core.domain.remote.fetch.api_signs

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchDownloadSign {

    @JsonClass(generateAdapter = true)
    data class GetDownloadSignBody(

        @Json(name = "qr")
        val userQr: String,

        @Json(name = "sid")
        val signId: Int
    )

}

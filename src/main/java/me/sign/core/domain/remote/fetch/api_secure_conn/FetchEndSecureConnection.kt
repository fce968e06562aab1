/*
 * Holds a JSON body that sends the qr string together with an integer under the key id.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchEndSecureConnection {
    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "qr") val userQr: String,
        @Json(name = "id") val certificateReleaseRequestId: Int
    )
}

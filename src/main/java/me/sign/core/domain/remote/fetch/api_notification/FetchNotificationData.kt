/*
 * Request body holding only the user QR string, serialized under key qr.
 */
package me.sign.core.domain.remote.fetch.api_notification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchNotificationData  {

    @JsonClass(generateAdapter = true)
    data class Body(
       @Json(name = "qr") val userQr: String
    )
}

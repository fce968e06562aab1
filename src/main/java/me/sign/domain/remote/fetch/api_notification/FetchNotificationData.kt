/*
 * Holds a single userQr string, written under the JSON key qr.
 */
package me.sign.domain.remote.fetch.api_notification

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchNotificationData {

    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "qr") val userQr: String
    )
}

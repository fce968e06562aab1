/*
 * A response whose "qr" JSON key is exposed as the required registeredUserQr property.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RegisterFinishResponseBody(
        @Json(name = "qr")
        val registeredUserQr: String,
)

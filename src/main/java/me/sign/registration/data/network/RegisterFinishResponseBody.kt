/*
 * Holds one required string, registeredUserQr, read from the JSON key "qr".
 */
package me.sign.registration.data.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RegisterFinishResponseBody(
    val registeredUserQr: String,
)

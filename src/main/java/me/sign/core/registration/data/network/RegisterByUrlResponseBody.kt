/*
 * A response carrying a qr string and a phone, both required.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterByUrlResponseBody(
    val qr: String,
    val phone: String,
)

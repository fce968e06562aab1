/*
 * Holds two required strings, qr and phone, read from JSON.
 */
package me.sign.registration.data.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterByUrlResponseBody(
    val qr: String,
    val phone: String,
)

/*
 * Wraps the list of address suggestions, read from and written to the JSON key "suggestions".
 */
package me.sign.registration.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterSearchAddressResponseBody(
    @Json(name = "suggestions") val suggestions: List<AddressSuggestionDto>,
)

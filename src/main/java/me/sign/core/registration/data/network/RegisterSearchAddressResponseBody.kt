/*
 * A response holding the list of AddressSuggestionDto entries found under the JSON key
 * "suggestions".
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterSearchAddressResponseBody(
        @Json(name = "suggestions")
        val suggestions: List<AddressSuggestionDto>,
)

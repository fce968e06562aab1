/*
 * Address suggestion with two optional text forms and a nested AddressDataDto under data, which
 * parsing requires to be present and non-null.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressSuggestionDto(
    @Json(name = "value")
    val value: String?,
    @Json(name = "unrestricted_value")
    val unrestrictedValue: String?,
    @Json(name = "data")
    val data: AddressDataDto,
)

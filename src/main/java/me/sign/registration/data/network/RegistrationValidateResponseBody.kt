/*
 * Holds a validation response: an optional error string and an optional list of per-field error
 * details.
 */
package me.sign.registration.data.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegistrationValidateResponseBody(
    val error: String?,
    val detail: List<FieldErrorDetailDto>?,
)

/*
 * Validation response holding an optional error string and optional per-field error details.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegistrationValidateResponseBody(
    val error: String?,
    val detail: List<FieldErrorDetailDto>?,
)

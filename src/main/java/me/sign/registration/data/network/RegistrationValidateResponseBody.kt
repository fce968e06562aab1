package me.sign.registration.data.network

import b9.JsonClass

/**
 * Neither field has a default, so an absent key simply yields null.
 */
@JsonClass(generateAdapter = true)
data class RegistrationValidateResponseBody(
    val error: String?,
    val detail: List<FieldErrorDetailDto>?,
)

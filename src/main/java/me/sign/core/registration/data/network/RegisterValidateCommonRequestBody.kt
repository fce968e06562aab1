/*
 * Request body for registration field validation. Every property is optional and defaults to null,
 * so callers fill in only the fields they want checked.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RegisterValidateCommonRequestBody(
    val rate: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val snils: String? = null,
    val inn: String? = null,
    val lastName: String? = null,
    val firstName: String? = null,
    val middleName: String? = null,
    val gender: String? = null,
    val birthDate: String? = null,
    val passportData: PassportDataDto? = null,
)

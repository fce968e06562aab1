/*
 * Carries the fields of an individual interpreter's validation request. Every field is nullable,
 * and the adapter beside it maps them to JSON keys such as "lastname" and "passport".
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndividualInterpreterValidateRequestBody(
    val rate: String?,
    val phone: String?,
    val email: String?,
    val snils: String?,
    val inn: String?,
    val lastName: String?,
    val firstName: String?,
    val middleName: String?,
    val gender: String?,
    val birthDate: String?,
    val passportData: PassportDataDto?,
    val orgnip: String?,
    val attorneyFileB64: String?,
    val ceoLastName: String?,
    val ceoFirstName: String?,
    val ceoMiddleName: String?,
)

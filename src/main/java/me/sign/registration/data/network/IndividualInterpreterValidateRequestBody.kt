/*
 * Holds a validation request body whose JSON keys match the company body's for the personal,
 * passport, attorney and ceo_ fields, with a single "orgnip" key in place of the company keys.
 * Every property is nullable and none has a default.
 */
package me.sign.registration.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndividualInterpreterValidateRequestBody(
    @Json(name = "rate")
    val rate: String?,
    @Json(name = "phone")
    val phone: String?,
    @Json(name = "email")
    val email: String?,
    @Json(name = "snils")
    val snils: String?,
    @Json(name = "inn")
    val inn: String?,
    @Json(name = "lastname")
    val lastName: String?,
    @Json(name = "firstname")
    val firstName: String?,
    @Json(name = "middlename")
    val middleName: String?,
    @Json(name = "gender")
    val gender: String?,
    @Json(name = "birthdate")
    val birthDate: String?,
    @Json(name = "passport")
    val passportData: PassportDataDto?,
    @Json(name = "orgnip") val orgnip: String?,
    @Json(name = "attorney") val attorneyFileB64: String?,
    @Json(name = "ceo_lastname") val ceoLastName: String?,
    @Json(name = "ceo_firstname") val ceoFirstName: String?,
    @Json(name = "ceo_middlename") val ceoMiddleName: String?,
)

/*
 * Carries the values that CompanyValidateRequestBodyJsonAdapter writes as one JSON object, with
 * each Kotlin property bound to its wire key by @Json. Every property is nullable and has no
 * default, so a caller must pass all of them, using null where a value is absent. The passport and
 * the two addresses nest as their own DTO objects.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class CompanyValidateRequestBody(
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
    @Json(name = "innle")
    val innCompany: String?,
    @Json(name = "ogrn")
    val ogrn: String?,
    @Json(name = "kpp")
    val kpp: String?,
    @Json(name = "contact_phone")
    val contactPhone: String?,
    @Json(name = "contact_email")
    val contactEmail: String?,
    @Json(name = "shortname")
    val companyShortName: String?,
    @Json(name = "fullname")
    val companyFullName: String?,
    @Json(name = "address")
    val companyLegalAddress: AddressDto?,
    @Json(name = "faddr")
    val companyPhysicalAddress: AddressDto?,
    @Json(name = "attorney")
    val attorneyFileB64: String?,
    @Json(name = "ceo_lastname")
    val ceoLastName: String?,
    @Json(name = "ceo_firstname")
    val ceoFirstName: String?,
    @Json(name = "ceo_middlename")
    val ceoMiddleName: String?,
)

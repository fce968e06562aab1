/*
 * Holds the subject part of a key request as read from JSON under its SUBJECT_* keys. Surname is
 * the only field without a default, so any other absent key becomes an empty string, an empty oids
 * map or the PERSONAL kind value. getDisplayName uses the organization name unless it is blank;
 * otherwise it joins surname and given name with a space, so an empty given name leaves a trailing
 * space.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * KeyRequestSubjectInfoDtoJsonAdapter looks up its reflective constructor by this exact parameter
 * order and relies on each default.
 */
@JsonClass(generateAdapter = true)
data class KeyRequestSubjectInfoDto(
    @Json(name = "SUBJECT_SURNAME") val surname: String,
    @Json(name = "SUBJECT_GIVENNAME") val givenName: String = "",
    @Json(name = "SUBJECT_COUNTRY") val country: String = "",
    @Json(name = "SUBJECT_STATE") val state: String = "",
    @Json(name = "SUBJECT_LOCALITY") val locality: String = "",
    @Json(name = "SUBJECT_street") val organizationAddress: String = "",
    @Json(name = "SUBJECT_ORGANIZATION") val organizationName: String = "",
    @Json(name = "SUBJECT_ORG_UNIT") val organizationUnit: String = "",
    @Json(name = "SUBJECT_TITLE") val title: String = "",
    @Json(name = "SUBJECT_INN") val inn: String = "",
    @Json(name = "SUBJECT_INNLE") val innle: String = "",
    @Json(name = "SUBJECT_OGRN") val ogrn: String = "",
    @Json(name = "SUBJECT_SNILS") val snils: String = "",
    @Json(name = "SUBJECT_SERNUM") val passportNumber: String = "",
    @Json(name = "SUBJECT_EMAIL") val email: String = "",
    @Json(name = "SUBJECT_PHONE") val mobilePhone: String = "",
    @Json(name = "SUBJECT_OIDS") val oids: Map<String, RequestOidDto> = emptyMap(),
    @Json(name = "ikind") val ikind: Int = KindIdentificationType.PERSONAL.value
) {
    // Falls back to the person's name when no organization is set.
    fun getDisplayName() =
        if (organizationName.isBlank()) "$surname $givenName" else organizationName
}

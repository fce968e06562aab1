/*
 * Holds the subject fields of a key request as read from JSON, each property bound to a server key
 * by @Json; only surname is required, and every other field falls back to an empty string, an
 * empty map or a default kind when its key is absent.
 */
package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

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
    @Json(name = "SUBJECT_OIDS") val oids: Map<String, RequestOidDto> = mapOf(),
    @Json(name = "ikind") val ikind: Int = KindIdentificationType.PERSONAL.getValue()
) {
    /**
     * Prefers the organization name; when it is blank, joins surname and given name with a space,
     * e.g. surname S with an empty givenName gives "S ".
     */
    fun getDisplayName(): String {
        return organizationName.ifBlank { "$surname $givenName" }
    }
}

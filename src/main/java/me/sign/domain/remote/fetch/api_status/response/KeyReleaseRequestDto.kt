/*
 * Describes a key release request from the server and maps short JSON keys to readable property
 * names. The alg, dotype, esia, name and req fields have defaults when absent.
 */
package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Suppress("unused")
data class KeyReleaseRequestDto(
    val id: Int,
    @Json(name = "kid") val releasedKeyId: Int,
    @Json(name = "alg") val cryptoAlgorithm: String = "",
    @Json(name = "captain") val captain: Boolean,
    @Json(name = "dotype") val status: KeyRequestStatusDto? = null,
    val esia: Boolean = false,
    val name: String = "",
    @Json(name = "req") val subjectInfo: KeyRequestSubjectInfoDto? = null
)

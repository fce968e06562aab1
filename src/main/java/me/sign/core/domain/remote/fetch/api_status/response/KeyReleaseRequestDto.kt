package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonClass

/**
 * id, releasedKeyId and captain have no default, so input without them is rejected.
 */
@JsonClass(generateAdapter = true)
data class KeyReleaseRequestDto(
    val id: Int,
    val releasedKeyId: Int,
    val cryptoAlgorithm: String = "",
    val captain: Boolean,
    val status: KeyRequestStatusDto? = null,
    val esia: Boolean = false,
    val name: String = "",
    val productId: Int = 0,
    val subjectInfo: KeyRequestSubjectInfoDto? = null
)

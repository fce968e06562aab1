/*
 * Wraps the parsed request list with lookups; each helper reads only keyRequests and never the
 * flag.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KeyRequestsListDto(
    @Json(name = "has")
    val hasRequestsToRelease: Boolean,
    @Json(name = "list")
    val keyRequests: List<KeyReleaseRequestDto>
) {
    /**
     * Keeps the original order and drops IN_DELETING, IN_RENAMING and OBTAINING requests; an empty
     * input gives an empty list.
     */
    fun getActiveRequests(): List<KeyReleaseRequestDto> = keyRequests.filter { request ->
        request.status != KeyRequestStatusDto.IN_DELETING
    }.filter { request ->
        request.status != KeyRequestStatusDto.IN_RENAMING
    }.filter { request ->
        request.status != KeyRequestStatusDto.OBTAINING
    }

    /**
     * Throws NoSuchElementException when no non-deleting request has subjectInfo, including when
     * the list is empty.
     */
    fun findFirstWithDetails(): KeyReleaseRequestDto =
        keyRequests.filterNot { it.status == KeyRequestStatusDto.IN_DELETING }
            .first { it.subjectInfo != null }

    fun requestFor(id: Int): KeyReleaseRequestDto? = keyRequests.find { it.id == id }

    fun filterByStatus(status: KeyRequestStatusDto): List<KeyReleaseRequestDto> = keyRequests.filter { it.status == status }
}

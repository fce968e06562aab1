/*
 * Holds the decoded key release requests and the "has" flag, and offers lookups that filter or
 * search keyRequests without changing it.
 */
package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KeyRequestsListDto(
    @Json(name = "list") val keyRequests: List<KeyReleaseRequestDto>,
    @Json(name = "has") val hasRequestsToRelease: Boolean
) {
    fun getRequestsByStatus(status: KeyRequestStatusDto): List<KeyReleaseRequestDto> =
        keyRequests.filter { it.status == status }

    /**
     * If several requests share an id, the first one in list order is returned; if none matches,
     * the result is null.
     */
    fun findRequestById(id: Int): KeyReleaseRequestDto? =
        keyRequests.find { it.id == id }

    /**
     * Requests with any status other than the three excluded here count as active.
     */
    fun getActiveRequests(): List<KeyReleaseRequestDto> =
        keyRequests.filter { it.status != KeyRequestStatusDto.IN_DELETING }
            .filter { it.status != KeyRequestStatusDto.IN_RENAMING }.filter { it.status != KeyRequestStatusDto.OBTAINING }

    fun findRequestByFlag(flag: Boolean): KeyReleaseRequestDto? =
        keyRequests.find { it.flag == flag }

    /**
     * This throws NoSuchElementException when no request outside IN_DELETING has non-null
     * readyData.
     */
    fun findFirstReadyRequest(): KeyReleaseRequestDto =
        keyRequests
            .filter { it.status != KeyRequestStatusDto.IN_DELETING }
            .first { it.readyData != null }

    override fun toString(): String =
        "KeyRequestsListDto(hasRequestsToRelease=$hasRequestsToRelease, keyRequests=$keyRequests)"

    /**
     * For example, with the flag true and a list hash of h, the result is 31 + h.
     */
    override fun hashCode(): Int =
        (if (hasRequestsToRelease) 1 else 0) * 31 + keyRequests.hashCode()
}

/*
 * Keeps the raw integer codes from JSON and resolves them to SmevStatus and SmevType when asked.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import app.selletor.check.SmevStatus
import app.selletor.check.SmevType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import timber.log.Timber

@JsonClass(generateAdapter = true)
data class SmevResultDto(
    @Json(name = "type")
    val type: Int,
    @Json(name = "status")
    val status: Int,
    @Json(name = "error")
    val errorMessage: String?
) {
    /**
     * Scans the entries for a matching value; with no match it logs a warning and returns UNKNOWN,
     * so it never returns null.
     */
    fun resolveStatus(): SmevStatus {
        return SmevStatus.entries.find { it.value == status } ?: run {
            Timber.w("Smev status: неизвестный тип продукта, id = $status")
            SmevStatus.UNKNOWN
        }
    }

    /**
     * Uses the same fallback for type: an unmatched code yields SmevType.UNKNOWN.
     */
    fun resolveType(): SmevType {
        return SmevType.entries.find { it.value == type } ?: run {
            Timber.w("Smev type: неизвестный тип продукта, number = $type")
            SmevType.UNKNOWN
        }
    }
}

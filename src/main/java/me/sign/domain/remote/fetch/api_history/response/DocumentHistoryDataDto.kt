/*
 * One history entry parsed from JSON. Every field except from is required, and from falls back to
 * null when its key is absent.
 */
package me.sign.domain.remote.fetch.api_history.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocumentHistoryDataDto(
    @Json(name = "name") val name: String,
    @Json(name = "hash") val hash: String,
    @Json(name = "date") val date: String,
    @Json(name = "fid") val id: Int,
    @Json(name = "icon") val iconType: String,
    @Json(name = "factive") var isTrack: Int,
    @Json(name = "pdf") val pdf: Int,
    @Json(name = "from") val from: String? = null
)

/*
 * Holds one history entry. The keys fid, icon and factive map to id, iconType and isTrack, and
 * from defaults to null.
 */
package me.sign.core.domain.remote.fetch.api_history.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocumentHistoryDataDto(
   val name: String,
   val hash: String,
   val date: String,
   @Json(name = "fid") val id: Int,
   @Json(name = "icon") val iconType: String,
   @Json(name = "factive") var isTrack: Int,
   val pdf: Int,
   val from: String? = null
)

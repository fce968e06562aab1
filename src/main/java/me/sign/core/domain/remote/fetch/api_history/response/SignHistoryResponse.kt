/*
 * Holds maxPage and a list of history entries decoded by their adapter.
 */
package me.sign.core.domain.remote.fetch.api_history.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignHistoryResponse(
   val maxPage: Int,
   val history: List<DocumentHistoryDataDto>
)

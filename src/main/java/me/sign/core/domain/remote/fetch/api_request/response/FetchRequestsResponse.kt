/*
 * Holds one page of results: maxpage as an Int and inreq as a required list of DocumentDto.
 */
package me.sign.core.domain.remote.fetch.api_request.response

import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FetchRequestsResponse(
   @param:Json(name = "maxpage")
   val maxPage: Int,
   @param:Json(name = "inreq")
   val data: List<DocumentDto>
)

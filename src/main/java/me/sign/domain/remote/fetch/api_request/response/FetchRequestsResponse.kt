/*
 * Defines the paged response Moshi reads. maxpage maps to maxPage, and inreq maps to a list of
 * DocumentDto entries.
 */
package me.sign.domain.remote.fetch.api_request.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import me.sign.domain.remote.fetch.api_docs.response.dto.DocumentDto

@JsonClass(generateAdapter = true)
data class FetchRequestsResponse(
    @Json(name = "maxpage") val maxPage: Int,
    @Json(name = "inreq") val data: List<DocumentDto>,
)

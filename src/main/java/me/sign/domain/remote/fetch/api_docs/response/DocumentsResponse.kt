/*
 * Holds the DocumentDto entries found under JSON key res, parsed by DocumentsResponseJsonAdapter.
 */
package me.sign.domain.remote.fetch.api_docs.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import me.sign.domain.remote.fetch.api_docs.response.dto.DocumentDto

@JsonClass(generateAdapter = true)
data class DocumentsResponse(
    @Json(name = "res") val documents: List<DocumentDto>,
)

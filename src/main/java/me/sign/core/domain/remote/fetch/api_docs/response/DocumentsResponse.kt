/*
 * Wraps the list of DocumentDto found under the JSON key "res"; an empty array gives an empty
 * list.
 */
package me.sign.core.domain.remote.fetch.api_docs.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

@JsonClass(generateAdapter = true)
data class DocumentsResponse(
    @Json(name = "res") val documents: List<DocumentDto>
)

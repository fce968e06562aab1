/*
 * Holds the single string found under the JSON key "res", exposed as documentInBase64.
 */
package me.sign.core.domain.remote.fetch.api_docs.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocumentFileResponse(
    @Json(name = "res") val documentInBase64: String
)

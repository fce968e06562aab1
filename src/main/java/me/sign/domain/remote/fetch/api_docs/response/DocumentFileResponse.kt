/*
 * Carries one string, read from JSON key res, as documentInBase64.
 */
package me.sign.domain.remote.fetch.api_docs.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocumentFileResponse(
    @Json(name = "res") val documentInBase64: String,
)

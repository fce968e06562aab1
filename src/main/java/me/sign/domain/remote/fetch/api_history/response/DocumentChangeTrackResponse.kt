/*
 * Response holding a single boolean read from the JSON key res.
 */
package me.sign.domain.remote.fetch.api_history.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DocumentChangeTrackResponse(
    @Json(name = "res") val res: Boolean
)

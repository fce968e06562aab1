/*
 * Holds a rate document's title and an optional link, read from the key url.
 */
package me.sign.domain.remote.fetch.api_register.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal class RateDocumentDto(
    val title: String,
    @Json(name = "url") val documentUrl: String?
)

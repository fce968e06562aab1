/*
 * A rate document: a required title and an optional URL.
 */
package me.sign.core.domain.remote.fetch.api_register.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class RateDocumentDto(
    val title: String,
    val url: String?
)

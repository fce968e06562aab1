/*
 * Defines the JSON body Moshi sends for a paged query. All four fields are required and non-null,
 * and companyId travels under the key company.
 */
package me.sign.domain.remote.fetch.api_request.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FetchRequestsBody(
    @Json(name = "qr") val qr: String,
    @Json(name = "company") val companyId: Int,
    @Json(name = "page") val page: Int,
    @Json(name = "select") val select: String,
)

/*
 * Holds the query sent under JSON keys qr, company, page and select; all four are required and
 * non-null.
 */
package me.sign.core.domain.remote.fetch.api_request.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FetchRequestsBody(
   @param:Json(name = "qr")
   val qr: String,
   @param:Json(name = "company")
   val companyId: Int,
   @param:Json(name = "page")
   val page: Int,
   @param:Json(name = "select")
   val select: String,
)

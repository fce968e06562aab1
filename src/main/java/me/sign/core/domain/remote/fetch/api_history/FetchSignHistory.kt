/*
 * Request body for one page of signing history, written by Moshi as a JSON object with the keys
 * qr, company and page.
 */
package me.sign.core.domain.remote.fetch.api_history

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchSignHistory {
    @JsonClass(generateAdapter = true)
    data class GetSignHistoryBody(
        @Json(name = "qr") val qr: String,
        @Json(name = "company") val companyId: Int,
        @Json(name = "page") val page: Int
    )
}

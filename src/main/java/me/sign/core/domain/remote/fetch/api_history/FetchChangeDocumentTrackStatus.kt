/*
 * Request body that a Moshi adapter writes as a JSON object with the keys qr, company and fid.
 */
package me.sign.core.domain.remote.fetch.api_history

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchChangeDocumentTrackStatus {
    @JsonClass(generateAdapter = true)
    data class GetChangeTrackStatusBody(
        @Json(name = "qr") val qr: String,
        @Json(name = "company") val companyId: Int,
        @Json(name = "fid") val id: Int
    )
}

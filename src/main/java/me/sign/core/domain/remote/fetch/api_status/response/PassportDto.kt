/*
 * Maps a passport JSON object onto five required strings through a Moshi-generated adapter;
 * issued_at stays a raw string, not a parsed date.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PassportDto(
    @Json(name = "serie")
    val serie: String,
    @Json(name = "number")
    val number: String,
    @Json(name = "issued_at")
    val issuedAt: String,
    @Json(name = "issued_by")
    val issuedBy: String,
    @Json(name = "issued_code")
    val issuedCode: String
)

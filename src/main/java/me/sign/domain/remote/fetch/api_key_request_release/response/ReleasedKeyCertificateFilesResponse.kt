/*
 * Holds an Int id and three strings, mapped from the JSON keys "id", "crt", "pdf" and "cacrt" to
 * the properties below.
 */
package me.sign.domain.remote.fetch.api_key_request_release.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReleasedKeyCertificateFilesResponse (
    @Json(name = "id") val releasedKeyId: Int,
    @Json(name = "crt") val crt: String,
    @Json(name = "pdf") val pdfB64: String,
    @Json(name = "cacrt") val crtCA: String
)

/*
 * Holds a single text value, pdfB64, carried under the JSON key "pdf".
 */
package me.sign.domain.remote.fetch.api_key_request_release.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReleasedKeyCertificateFilesNewResponse (@Json(name = "pdf") val pdfB64: String)

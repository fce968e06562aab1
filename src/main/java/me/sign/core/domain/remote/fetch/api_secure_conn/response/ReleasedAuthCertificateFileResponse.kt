/*
 * Moshi model for a released auth certificate file as a Base64 string.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReleasedAuthCertificateFileResponse(val crtInBase64: String)

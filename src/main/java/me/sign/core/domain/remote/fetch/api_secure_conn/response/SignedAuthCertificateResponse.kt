/*
 * Moshi model for a signed auth certificate: key id plus Base64 certificate.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignedAuthCertificateResponse(val keyId: Int, val crtInBase64: String)

/*
 * Moshi model for a pending auth certificate reply: one integer request id.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthCertificatePendingResponse(
    val requestId: Int,
)

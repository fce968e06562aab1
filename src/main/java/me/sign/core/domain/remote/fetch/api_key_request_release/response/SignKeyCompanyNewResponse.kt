/*
 * Holds Int keyId and company and the required strings crt and crtCA.
 */
package me.sign.core.domain.remote.fetch.api_key_request_release.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignKeyCompanyNewResponse(
    val keyId: Int,
    val company: Int,
    val crt: String,
    val crtCA: String
)

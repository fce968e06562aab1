/*
 * Holds the certificate id, hash and file name read from the JSON keys id, hash and filename.
 */
package me.sign.domain.remote.fetch.api_moderator.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserActivationCertificateResponse(
    @Json(name = "id") val certificateId: Int,
    @Json(name = "hash") val certificateHash: String,
    @Json(name = "filename") val certificateFileName: String
)

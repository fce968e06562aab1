/*
 * Certificate details read from JSON: an integer id, a hash string and a file name under filename.
 */
package me.sign.core.domain.remote.fetch.api_moderator.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserActivationCertificateResponse(
    @Json(name = "id") val certificateId: Int,
    @Json(name = "hash") val certificateHash: String,
    @Json(name = "filename") val certificateFileName: String
)

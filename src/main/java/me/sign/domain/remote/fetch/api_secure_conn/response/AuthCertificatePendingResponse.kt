/*
 * Response that holds one integer, read from the JSON key "res" as requestId.
 */
package me.sign.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthCertificatePendingResponse(

    @Json(name = "res")
    val requestId: Int,

)

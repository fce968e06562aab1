package me.sign.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The key "res" holds the certificate as text; nothing here checks that it is Base64.
 */
@JsonClass(generateAdapter = true)
data class ReleasedAuthCertificateFileResponse(

    @Json(name = "res")
    val crtInBase64: String,

)

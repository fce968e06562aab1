/*
 * Holds the UpdateSecureConnection request body: a single required userQr string under JSON key
 * qr.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class UpdateSecureConnection {

    @JsonClass(generateAdapter = true)
    data class Body(
        @param:Json(name = "qr") val userQr: String
    )
}

/*
 * Carries a password change request: the QR value, new password and code, sent as "qr", "newp" and
 * "code", none optional.
 */
package me.sign.domain.remote.fetch.api_password

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchChangePassword {

    @JsonClass(generateAdapter = true)
    data class Body(
          @Json(name = "qr")
          val qrCode: String,
          @Json(name = "newp")
          val userPassword: String,
          @Json(name = "code")
          val code: String)
}

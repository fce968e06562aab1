/*
 * Body for checking a password: "qr" and "pass" are required; "psms" may be absent and then
 * defaults to null.
 */
package me.sign.domain.remote.fetch.api_password

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchCheckPassword {

    @JsonClass(generateAdapter = true)
    data class Body(
          @Json(name = "qr")
          val qrCode: String,
          @Json(name = "pass")
          val userPassword: String,
          @Json(name = "psms")
          val sms: String? = null)
}

/*
 * Request body holding only the user's QR value, sent under "qr".
 */
package me.sign.domain.remote.fetch.api_password

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchSmsCode {

   @JsonClass(generateAdapter = true)
    data class Body(
   @Json(name = "qr")
   val userQr: String)
}

/*
 * Holds a Moshi body with a required qr plus nullable password, SMS code and token, sent under the
 * keys pass and passsms.
 */
package me.sign.domain.remote.fetch.api_register

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

class FetchCreateUserRequest {

    @JsonClass(generateAdapter = true)
    data class Body(
        val qr: String,
        @Json(name = "pass")
        val password: String?,
        @Json(name = "passsms")
        val userSmsCode: String?,
        val token: String?,
    )
}

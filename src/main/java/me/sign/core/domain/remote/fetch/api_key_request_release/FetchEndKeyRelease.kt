/*
 * Holds the user store and key API next to Body, a request made of the pending request id under
 * "rid" and the QR code under "qr".
 */
package me.sign.core.domain.remote.fetch.api_key_request_release

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.remote.api.KeyApi
import app.user.UserPrefsRepository

class FetchEndKeyRelease(val userPrefs: UserPrefsRepository, val api: KeyApi) {
    @JsonClass(generateAdapter = true)
    data class Body(
        @Json(name = "rid")
        val keyRequestPendingId: Int,
        @Json(name = "qr")
        val qrCode: String,
    )
}

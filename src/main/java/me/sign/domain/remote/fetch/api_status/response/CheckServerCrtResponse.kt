/*
 * Holds the server certificate check result read from the JSON key "res", plus a negated flag
 * derived from it at construction.
 */
package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Suppress("unused")
data class CheckServerCrtResponse(
    @Json(name = "res") val isValid: Boolean
) {
    @Transient
    val isInvalid = !isValid
}

package me.sign.core.domain.remote.fetch.api_rebind.response

import f5.Json
import f5.JsonClass

/**
 * On the wire the key is "res". The adapter requires it and rejects null.
 */
@JsonClass(generateAdapter = true)
data class RebindResponse(
    @Json(name = "res") val qr: String
)

package me.sign.core.domain.remote.fetch.api_signs

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Sent as {"qr": ..., "sid": ...}; both keys are required when parsed.
 */
@JsonClass(generateAdapter = true)
data class GetDownloadSignBody(
    /** QR пользователя, который выгружает подпись */
    @Json(name = "qr")
    val userQr: String,
    /** ID подписи, которую выгружают */
    @Json(name = "sid")
    val signId: Int,
)

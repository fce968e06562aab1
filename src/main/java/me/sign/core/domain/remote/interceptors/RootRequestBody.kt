package me.sign.core.domain.remote.interceptors

import com.squareup.moshi.JsonClass

/**
 * Root структура запроса.
 */
@JsonClass(generateAdapter = true)
class RootRequestBody(
    val pkcsEncryptedJsonB64: String,
    val pkcsEncryptedJsonSignB64: String?,
)

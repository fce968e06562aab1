package me.sign.domain.remote.interceptors

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Формирование объекта для запросов
 */
@JsonClass(generateAdapter = true)
class RootRequestBody(
    @Json(name = "crypt") val pkcsEncryptedJsonB64: String,
    @Json(name = "sign") val pkcsEncryptedJsonSignB64: String?,
)

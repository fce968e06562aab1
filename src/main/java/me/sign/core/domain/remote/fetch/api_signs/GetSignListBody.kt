package me.sign.core.domain.remote.fetch.api_signs

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Same shape as GetDownloadAllSignBody: {"qr": ..., "fid": ...}, with both keys required.
 */
@JsonClass(generateAdapter = true)
data class GetSignListBody(
    /** QR пользователя, чьи подписи показываем */
    @Json(name = "qr")
    val userQr: String,
    /** ID документа */
    @Json(name = "fid")
    val documentId: Int
)

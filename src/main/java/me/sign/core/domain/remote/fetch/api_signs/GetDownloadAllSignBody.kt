package me.sign.core.domain.remote.fetch.api_signs

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GetDownloadAllSignBody(
    /** QR пользователя, чьи подписи нужно выгрузить */
    @Json(name = "qr")
    val userQr: String,
    /** ID документа */
    @Json(name = "fid")
    val documentId: Int
)

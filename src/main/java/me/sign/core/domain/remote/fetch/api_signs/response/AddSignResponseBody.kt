/*
 * Models a response object with a result string under "res", a list of signature entries under
 * "signs" and a list of Banner objects under "banners"; none of the three may be absent or null.
 */
package me.sign.core.domain.remote.fetch.api_signs.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import me.sign.core.domain.remote.fetch.api_signs.response.dto.Banner

@JsonClass(generateAdapter = true)
data class AddSignResponseBody(
    @Json(name = "res")
    val res: String,
    @Json(name = "signs")
    val signs: List<Signs>,
    @Json(name = "banners")
    val banners: List<Banner>
) {
    /**
     * Each entry carries its ID "sid", a file name and the signature data as a string.
     */
    @JsonClass(generateAdapter = true)
    data class Signs(
        /** ID этой подписи */
        @Json(name = "sid")
        val signId: Int,
        /** Имя выгруженного файла */
        @Json(name = "filename")
        val fileName: String,
        /** Данные подписи */
        @Json(name = "data")
        val data: String
    )
}

/*
 * Wraps the list of SignInfoDto entries found under the JSON key "res" and exposes it as signs.
 */
package me.sign.core.domain.remote.fetch.api_signs.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import me.sign.core.domain.remote.fetch.api_signs.response.dto.SignInfoDto

@JsonClass(generateAdapter = true)
data class SignListResponse(
    /** Список подписей */
    @Json(name = "res")
    val signs: List<SignInfoDto>
)

/*
 * Wraps a list of SignInfoDto read from the JSON key res.
 */
package me.sign.domain.remote.fetch.api_signs.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignListResponse(
    val signs: List<SignInfoDto>
)

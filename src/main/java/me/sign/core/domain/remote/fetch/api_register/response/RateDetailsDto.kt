/*
 * Holds a rate group as two lists, qualified and nonqualified, both required.
 */
package me.sign.core.domain.remote.fetch.api_register.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RateDetailsDto(
    val qualified: List<RateItemDto>,
    val nonqualified: List<RateItemDto>
)

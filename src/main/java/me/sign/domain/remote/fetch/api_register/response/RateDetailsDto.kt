/*
 * Holds the qualified and nonqualified rate lists read from one JSON object.
 */
package me.sign.domain.remote.fetch.api_register.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RateDetailsDto(
    val qualified: List<RateItemDto>,
    val nonqualified: List<RateItemDto>
)

package me.sign.domain.remote.fetch.api_register.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON структура: { "individual": {...}, "entrepreneur": {...}, "corporate": {...} }
 * - individual = human
 * - entrepreneur = individual
 * - corporate = company
 */
@JsonClass(generateAdapter = true)
internal data class RatesResponse(
    @Json(name = "individual") val human: RateDetailsDto,
    @Json(name = "entrepreneur") val individual: RateDetailsDto,
    @Json(name = "corporate") val company: RateDetailsDto
)

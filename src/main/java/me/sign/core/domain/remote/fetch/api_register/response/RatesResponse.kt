/*
 * The full rates reply: three required rate groups, human, individual and company.
 */
package me.sign.core.domain.remote.fetch.api_register.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RatesResponse(
    val human: RateDetailsDto,
    val individual: RateDetailsDto,
    val company: RateDetailsDto
)

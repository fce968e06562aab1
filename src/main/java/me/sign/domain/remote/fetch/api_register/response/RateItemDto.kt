/*
 * Holds one rate: its id, name, description, integer cost and attached documents.
 */
package me.sign.domain.remote.fetch.api_register.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class RateItemDto(
    val id: String,
    val name: String,
    val description: String,
    val cost: Int,
    val documents: List<RateDocumentDto>
)

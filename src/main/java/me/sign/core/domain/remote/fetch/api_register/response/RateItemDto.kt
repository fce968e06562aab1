/*
 * One rate: id, name, description, integer cost and its documents, all required.
 */
package me.sign.core.domain.remote.fetch.api_register.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RateItemDto(
    val id: String,
    val name: String,
    val description: String,
    val cost: Int,
    val documents: List<RateDocumentDto>
)

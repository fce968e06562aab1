package me.sign.domain.remote.fetch.api_contacts.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * ANTWORT SCHEMA
 */
@JsonClass(generateAdapter = true)
data class ContactsDto(
    @Json(name = "res") val response: List<ContactDto>
)

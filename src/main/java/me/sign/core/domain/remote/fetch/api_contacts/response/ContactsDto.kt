/*
 * Wraps the list of contacts carried in a contacts response.
 */
package me.sign.core.domain.remote.fetch.api_contacts.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactsDto(
    val response: List<ContactDto>
)

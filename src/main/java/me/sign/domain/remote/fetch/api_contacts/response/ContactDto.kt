/*
 * Holds one contact from the contacts reply: phone, email, title and its list of keys.
 */
package me.sign.domain.remote.fetch.api_contacts.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactDto(
    val phone: String,
    val email: String,
    val title: String,
    val keys: List<ContactKeyDto>
)

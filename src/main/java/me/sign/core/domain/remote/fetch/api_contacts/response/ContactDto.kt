/*
 * Holds one contact's phone, email, title and keys; no field is nullable.
 */
package me.sign.core.domain.remote.fetch.api_contacts.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContactDto(
    val phone: String,
    val email: String,
    val title: String,
    val keys: List<ContactKeyDto>
)

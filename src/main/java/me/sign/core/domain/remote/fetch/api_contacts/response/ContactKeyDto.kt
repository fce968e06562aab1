/*
 * Holds one key of a contact: id, role type, title and a position, which is the only optional
 * field.
 */
package me.sign.core.domain.remote.fetch.api_contacts.response

import com.squareup.moshi.JsonClass
import me.sign.core.domain.remote.fetch.api_status.response.UserRoleTypeDto

@JsonClass(generateAdapter = true)
data class ContactKeyDto(
    val id: String,
    val type: UserRoleTypeDto,
    val title: String,
    val position: String?
)

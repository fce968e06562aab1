/*
 * Describes one key of a contact with its role type; position is the only optional field.
 */
package me.sign.domain.remote.fetch.api_contacts.response

import com.squareup.moshi.JsonClass
import me.sign.domain.remote.fetch.api_status.response.UserRoleTypeDto

@JsonClass(generateAdapter = true)
data class ContactKeyDto(
    val id: String,
    val type: UserRoleTypeDto,
    val title: String,
    val position: String?
)

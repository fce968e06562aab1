/*
 * Moshi-serializable wrapper holding the list of user term entries read from the "userRoles" JSON
 * key.
 */
package me.sign.domain.remote.fetch.api_status.domain

import com.squareup.moshi.JsonClass
import me.sign.domain.remote.fetch.api_status.response.UserTermDto

@JsonClass(generateAdapter = true)
data class UserTermsList(
    val userRoles: List<UserTermDto>
)

/*
 * Wraps the list of user term records read from the JSON key userRoles.
 */
package me.sign.core.domain.remote.fetch.api_status.domain

import com.squareup.moshi.JsonClass
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto

@JsonClass(generateAdapter = true)
data class UserTermsList(
    val userRoles: List<UserTermDto>
)

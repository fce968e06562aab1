/*
 * Describes one entry read from JSON keys id, name, can_sign and can_request; user_id defaults to
 * -1 and type to UNKNOWN when absent.
 */
package me.sign.domain.remote.fetch.api_status.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserTermDto(
    val id: Int,
    val name: String,
    @Json(name = "can_sign") val canSign: Boolean,
    @Json(name = "can_request") val canRequest: Boolean,
    @Json(name = "user_id") val userId: Int = -1,
    @Json(name = "type") val termType: UserRoleTypeDto = UserRoleTypeDto.UNKNOWN,
)

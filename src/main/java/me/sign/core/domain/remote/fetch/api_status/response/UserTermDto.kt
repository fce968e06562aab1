/*
 * One role entry whose Moshi adapter is generated; userId and termType fall back to -1 and UNKNOWN
 * when absent.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserTermDto(

    val id: Int,
    val name: String,
    val canSign: Boolean,
    val canRequest: Boolean,

    val userId: Int = -1,

    val termType: UserRoleTypeDto = UserRoleTypeDto.UNKNOWN,

    )

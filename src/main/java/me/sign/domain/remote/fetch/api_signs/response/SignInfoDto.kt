/*
 * Immutable JSON record holding an integer id and two strings, name and date.
 */
package me.sign.domain.remote.fetch.api_signs.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignInfoDto(
    val id: Int,
    val name: String,
    val date: String
)

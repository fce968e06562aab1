/*
 * Holds a sign's id, name and date; Moshi generates its JSON adapter.
 */
package me.sign.core.domain.remote.fetch.api_signs.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignInfoDto(
  val id: Int,
  val name: String,
  val date: String
)

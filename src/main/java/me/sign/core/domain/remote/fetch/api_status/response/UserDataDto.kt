/*
 * Carries a user's identity and passport data; isChecked sits outside the constructor, so equals,
 * copy and toString ignore it.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserDataDto(

    val snils: String,
    val inn: String,
    val passport: PassportDto,

    val lastname: String,
    val firstname: String,
    val secondname: String,
    val birthdate: String
) {
    var isChecked = false
}

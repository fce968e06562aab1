/*
 * Holds the passport fields and an optional nested address, all of them nullable.
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PassportDataDto(
    val serial: String?,
    val number: String?,
    val dateOfIssue: String?,
    val code: String?,
    val issuedBy: String?,
    val address: AddressDto?,
)

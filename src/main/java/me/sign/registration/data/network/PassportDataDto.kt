/*
 * Holds passport details and an address, all nullable; PassportDataDtoJsonAdapter converts it to
 * and from JSON.
 */
package me.sign.registration.data.network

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

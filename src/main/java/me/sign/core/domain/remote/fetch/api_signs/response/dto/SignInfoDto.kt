/*
 * Sign record from the server: numeric id, product id from "product_id", name and date string.
 */
package me.sign.core.domain.remote.fetch.api_signs.response.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SignInfoDto(
    val id: Int,
    @Json(name = "product_id")
    val productId: Int,
    val name: String,
    val date: String,
)

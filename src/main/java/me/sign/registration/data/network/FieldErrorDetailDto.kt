/*
 * Holds one field validation error: its location path, message, error type and an optional context
 * that defaults to null when absent.
 */
package me.sign.registration.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FieldErrorDetailDto(
    @Json(name = "loc")
    val errorLocation: List<String>,
    @Json(name = "msg")
    val msg: String,
    @Json(name = "type")
    val type: FieldErrorTypeDto,
    @Json(name = "ctx")
    val ctx: Ctx? = null,
)

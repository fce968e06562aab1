/*
 * Describes one field error: a location path, a message, an error kind, and an optional ctx that
 * defaults to null.
 */
package me.sign.core.registration.data.network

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

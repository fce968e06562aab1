/*
 * Holds the single required integer that JSON carries under "limit_value".
 */
package me.sign.core.registration.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Ctx(
    @Json(name = "limit_value")
    val limitValue: Int,
)

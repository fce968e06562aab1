/*
 * Holds a server reply whose "res" string becomes result, with responseIsOk true only when result
 * equals "OK".
 */
package me.sign.domain.remote.fetch

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import kotlin.jvm.Transient

@JsonClass(generateAdapter = true)
data class StandardResponseBody(
    @Json(name = "res") val result: String,
    @Transient val responseIsOk: Boolean = result == "OK"
) {
    companion object
}

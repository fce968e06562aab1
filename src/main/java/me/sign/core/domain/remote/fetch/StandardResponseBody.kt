/*
 * A server reply whose responseIsOk is computed, not parsed, as result equal to "OK".
 */
package me.sign.core.domain.remote.fetch

import com.squareup.moshi.JsonClass
import kotlin.jvm.Transient

@JsonClass(generateAdapter = true)
data class StandardResponseBody(
    @JvmField val result: String,
    @Transient @JvmField val responseIsOk: Boolean = "OK" == result
)

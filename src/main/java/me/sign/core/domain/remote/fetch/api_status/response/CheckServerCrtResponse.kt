/*
 * Holds a boolean check result read from JSON; isInvalid stores its negation when the object is
 * built.
 */
package me.sign.core.domain.remote.fetch.api_status.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CheckServerCrtResponse(
    val isValid: Boolean
) {
    @Transient
    val isInvalid: Boolean = !isValid
}

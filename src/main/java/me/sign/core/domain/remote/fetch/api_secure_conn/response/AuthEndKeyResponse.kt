/*
 * Moshi model for an auth end-key reply carrying a single string result.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthEndKeyResponse(val result: String)

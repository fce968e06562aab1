/*
 * Moshi model for a TelbeRex reply carrying one integer request id.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TelbeRexResponseWithRequestId(val requestId: Int)

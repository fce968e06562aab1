/*
 * Moshi model for a new auth key reply: request id plus key request subject info.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonClass
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestSubjectInfoDto

@JsonClass(generateAdapter = true)
data class NewAuthKeyResponse(val requestId: Int, val subjectInfo: KeyRequestSubjectInfoDto)

/*
 * Moshi model whose only field is the key request subject info.
 */
package me.sign.core.domain.remote.fetch.api_secure_conn.response

import com.squareup.moshi.JsonClass
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestSubjectInfoDto

@JsonClass(generateAdapter = true)
data class TelbeRexResponseWithCsr(
    val subjectInfo: KeyRequestSubjectInfoDto,
)

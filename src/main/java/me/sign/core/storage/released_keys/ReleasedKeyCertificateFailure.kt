/*
 * A Moshi-serializable certificate check failure with a user-facing message, a failure type and a
 * numeric code.
 */
package me.sign.core.storage.released_keys

import com.squareup.moshi.JsonClass

import me.sign.ui.crtchaincheck.checker.CertificateCheckFailureType

@JsonClass(generateAdapter = true)
data class ReleasedKeyCertificateFailure(
    val message: String,
    val crtFailureType: CertificateCheckFailureType,
    val crtFailureCode: Int
)

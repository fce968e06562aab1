/*
 * Records why a released key's certificate chain check failed, with a code, message and failure
 * type, serialized through a Moshi-generated adapter.
 */
package me.sign.domain.local.released_keys

import com.squareup.moshi.JsonClass

import me.sign.crtchaincheck.checker.CertificateCheckFailureType

@JsonClass(generateAdapter = true)
data class ReleasedKeyCertificateFailure(
    val crtFailureCode: Int,
    val message: String,
    val crtFailureType: CertificateCheckFailureType
) {
    override fun toString(): String =
        "ReleasedKeyCertificateFailure(message=$message, crtFailureType=$crtFailureType, crtFailureCode=$crtFailureCode)"

    /**
     * Mixes message, type and code with multiplier 31, and the generated equals compares the same
     * three fields, so equal values hash alike.
     */
    override fun hashCode(): Int =
        (message.hashCode() * 31 + crtFailureType.hashCode()) * 31 + crtFailureCode.hashCode()
}

/*
 * Plain value type for a certificate chain, read and written by
 * CertificateChainResponseJsonAdapter, where only the intermediate certificate is optional.
 */
package me.sign.domain.remote.fetch.api_cert_chain.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CertificateChainResponse (

    val keyCertificateB64 : String,
    val intermediateCertificateB64 : String?,
    val rootCertificateB64 : String,
    val crlUrl : String,
    val isQualified : Boolean,
    val isGucRoot : Boolean

)

package me.sign.core.domain.remote.fetch.api_cert_chain.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * DTO ответа от api-cert-chain
 */
@JsonClass(generateAdapter = true)
data class CertificateChainResponse(
    @Json(name = "user") val keyCertificateB64: String,
    @Json(name = "intermediate") val intermediateCertificateB64: String?,
    @Json(name = "root") val rootCertificateB64: String,
    @Json(name = "crl") val crlUrl: String,
    @Json(name = "is_qualified") val isQualified: Boolean,
    @Json(name = "is_GUC_root") val isGucRoot: Boolean
)

/*
 * JSON request bodies for certificate-chain calls, nested in a sealed class that none of them
 * extends. Each body names the user by userQr and adds a released key id, renewal data or a server
 * number.
 */
package me.sign.core.domain.remote.fetch.api_cert_chain

import com.squareup.moshi.JsonClass

sealed class FetchCertificateChain {

    @JsonClass(generateAdapter = true)
    data class Body(
        @JvmField val userQr: String,
        @JvmField val releasedKeyId: Int,
    )

    /**
     * Renews the key given by releasedKeyIdToReNew and sends a signed QR in Base64 along with it.
     */
    @JsonClass(generateAdapter = true)
    data class ReNewReleasedKey(
        @JvmField val userQr: String,
        @JvmField val signedQrB64: String,
        @JvmField val releasedKeyIdToReNew: Int
    )

    @JsonClass(generateAdapter = true)
    data class ServerBody(
        @JvmField val userQr: String,
        @JvmField val server: Int,
    )

    @JsonClass(generateAdapter = true)
    data class AuthBody(
        @JvmField val userQr: String,
    )

}

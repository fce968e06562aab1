/*
 * Status whose type string is "KeyEnded"; the request id goes straight to the base class.
 */
package me.sign.core.storage.auth_certificate

class KeyEnded(
    requestId: Int
) : AuthCertificateReleaseStatus(requestId) {
    override val type = "KeyEnded"
}

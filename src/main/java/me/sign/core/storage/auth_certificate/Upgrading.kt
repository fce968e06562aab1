/*
 * Status whose type string is "Upgrading"; the request id goes straight to the base class.
 */
package me.sign.core.storage.auth_certificate

class Upgrading(
    requestId: Int
) : AuthCertificateReleaseStatus(requestId) {
    override val type = "Upgrading"
}

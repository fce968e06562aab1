/*
 * Status whose type string is "RenewStarted"; the request id goes straight to the base class.
 */
package me.sign.core.storage.auth_certificate

class RenewStarted(
    requestId: Int
) : AuthCertificateReleaseStatus(requestId) {
    override val type = "RenewStarted"
}

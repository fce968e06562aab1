/*
 * Status whose type string is "KeyAdded"; the request id goes straight to the base class.
 */
package me.sign.core.storage.auth_certificate

class KeyAdded(
    requestId: Int
) : AuthCertificateReleaseStatus(requestId) {
    override val type = "KeyAdded"
}

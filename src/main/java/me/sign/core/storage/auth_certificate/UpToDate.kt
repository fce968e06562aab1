/*
 * Status whose type string is "UpToDate"; the request id defaults to NO_REQUEST_ID, which is -1.
 */
package me.sign.core.storage.auth_certificate

class UpToDate(
    requestId: Int = AuthCertificateReleaseStatus.NO_REQUEST_ID
) : AuthCertificateReleaseStatus(requestId) {
    override val type = "UpToDate"
}

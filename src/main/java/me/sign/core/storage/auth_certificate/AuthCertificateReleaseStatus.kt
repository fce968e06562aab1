/*
 * Base type for certificate release statuses: each subclass fixes a type string and carries a
 * request id, and instances are Java-serializable.
 */
package me.sign.core.storage.auth_certificate

import java.io.Serializable

abstract class AuthCertificateReleaseStatus(
    val requestId: Int
) : Serializable {
    abstract val type: String

    companion object {
        /**
         * Request id that UpToDate uses by default when it has no request of its own.
         */
        const val NO_REQUEST_ID = -1
    }
}

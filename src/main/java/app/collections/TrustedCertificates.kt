/*
 * Holds two shared, unsynchronized maps; register adds hash-to-certificate pairs, and a later pair
 * with the same hash replaces the earlier one.
 */
package app.collections

/**
 * Trusted GUC root certificates (Base64) and their CRL addresses, keyed by the root's hash, as the
 * chain check looks them up.
 */
object TrustedCertificates {
    val trustedCertificates = HashMap<String, String>()

    val crlUrls = HashMap<String, List<String>>()

    fun register(vararg certificates: Pair<String, String>) {
        trustedCertificates.putAll(certificates)
    }
}

/*
 * Builds CertificateInfo by re-reading the issuer and subject principals as BouncyCastle
 * X500Names, so full and short names share one string form.
 */
package app.credential.util

import app.certificate3.CertificateInfo
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x500.style.BCStyle
import org.bouncycastle.asn1.x500.style.IETFUtils
import java.security.cert.X509Certificate

/**
 * Issuer, subject and validity of a certificate. The short names are the CN of each distinguished
 * name, or the whole name when it has no CN.
 */
object CertificateInfoParser {
    @JvmStatic
    fun parse(cert: X509Certificate): CertificateInfo {
        val issuer = X500Name.getInstance(cert.issuerX500Principal.encoded)
        val subject = X500Name.getInstance(cert.subjectX500Principal.encoded)
        return CertificateInfo(issuer.toString(), commonName(issuer), subject.toString(), commonName(subject), cert.notAfter, cert.notBefore)
    }

    /**
     * Takes the first CN RDN's first value, e.g. "CN=Test CA,O=Org" gives "Test CA" and "O=Org"
     * gives "O=Org".
     */
    private fun commonName(name: X500Name): String =
        name.getRDNs(BCStyle.CN).firstOrNull()?.first?.value?.let { IETFUtils.valueToString(it) } ?: name.toString()
}

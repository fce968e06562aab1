/*
 * Holds a certificate's issuer and subject, each in full and short form, with its validity dates;
 * toString prints them under the name FullCertificateInformation.
 */
package app.certificate3

import java.util.Date

data class CertificateInfo(
    val issuerFull: String,
    val issuerName: String,
    val subjectFull: String,
    val subjectName: String,
    val validBefore: Date,
    val validAfter: Date,
) {
    override fun toString() =
        "FullCertificateInformation(" +
                "issuerFull=$issuerFull, " +
                "issuerName=$issuerName, " +
                "subjectFull=$subjectFull, " +
                "subjectName=$subjectName, " +
                "validBefore=$validBefore, " +
                "validAfter=$validAfter)"
}

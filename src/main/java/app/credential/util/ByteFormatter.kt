/*
 * Parses a certificate file with the standard X.509 CertificateFactory; use closes the stream even
 * when parsing throws.
 */
package app.credential.util

import java.io.File
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * Reads a stored certificate file (DER or PEM) into an X509Certificate.
 */
object ByteFormatter {
    @JvmStatic
    fun format(file: File): X509Certificate = file.inputStream().use {
        CertificateFactory.getInstance("X.509").generateCertificate(it) as X509Certificate
    }
}

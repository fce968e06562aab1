/*
 * Names the certificate kinds that a CertificateIsReady event can report.
 */
package app.release

/**
 * Which certificate a CertificateIsReady event reports: the first auth certificate (AUTH), a
 * signing key (SIGN), a renewed auth certificate (AUTH_EXTRA) or one upgraded through TelbeRex
 * (AUTH_MOBILEID).
 */
enum class ReleaseType {
    AUTH,
    SIGN,
    AUTH_EXTRA,
    AUTH_MOBILEID,
}

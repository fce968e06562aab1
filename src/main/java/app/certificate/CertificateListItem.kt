package app.certificate

/** A row of the certificate list on the document detail screen. */
interface CertificateListItem

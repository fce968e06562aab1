package app.auth.request

import app.remote.api.AuthCertificateApi

// Holders of the auth-certificate API, one per renewal step that AuthCertificateRenewal calls.

/** authaddkey/ */
class AuthRequestStore(val api: AuthCertificateApi)

/** authendkey/ */
class EndRenewAuthCertificateStore(val api: AuthCertificateApi)

/** authsignkey/ */
class SignAuthCertificateStore(val api: AuthCertificateApi)

/** authcsr2pdf/ */
class PdfOfCsrStore(val api: AuthCertificateApi)

/** authnew/ */
class UpdateSecureConnectionStore(val api: AuthCertificateApi)

/** authnew/, as the renewal's constructor takes it */
class UpdateSecureConnectionFetcher(val api: AuthCertificateApi)

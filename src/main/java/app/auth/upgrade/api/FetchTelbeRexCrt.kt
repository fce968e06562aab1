package app.auth.upgrade.api

import app.remote.api.AuthCertificateApi

/** telberex/, with or without a CSR */
class FetchTelbeRexCrt(val fetchTelbeRexCrt: AuthCertificateApi)

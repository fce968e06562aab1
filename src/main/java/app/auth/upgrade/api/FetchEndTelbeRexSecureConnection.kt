package app.auth.upgrade.api

import app.remote.api.AuthCertificateApi

/** endbegin/, the end of the TelbeRex upgrade */
class FetchEndTelbeRexSecureConnection(val fetchEndSecureConnection: AuthCertificateApi)

package certificate

import app.remote.api.AuthCertificateApi

/** Built by app.di4.DefinitionFactory(7) from the auth certificate API. */
class CertificateTask(val authCertificateApi: AuthCertificateApi)

package certificate

import app.remote.api.AuthCertificateApi

/** Built by app.di4.DefinitionFactory(8) from the auth certificate API. */
class CleanerTask(val authCertificateApi: AuthCertificateApi)

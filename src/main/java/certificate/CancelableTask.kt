package certificate

import app.remote.api.AuthCertificateApi

/** Built by app.di4.DefinitionFactory(10) from the auth certificate API. */
class CancelableTask(val authenticationApi: AuthCertificateApi)

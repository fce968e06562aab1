package app.auth.model

import app.remote.api.AuthCertificateApi
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.domain.remote.fetch.api_secure_conn.FetchEndSecureConnection
import me.sign.core.domain.remote.fetch.api_secure_conn.response.ReleasedAuthCertificateFileResponse
import retrofit2.HttpException

/**
 * endbegin/: fetches the auth certificate issued for a secure-connection request.
 */
class FetchEndSecureConnectionRepository(val api: AuthCertificateApi) {

    /** Blocking; a non-2xx reply throws HttpException. */
    fun fetchEndSecureConnection(userQr: String, requestId: Int): ReleasedAuthCertificateFileResponse =
        api.endSecureConnection(FetchEndSecureConnection.Body(userQr, requestId)).blockingGet()

    /** Only a certificate that is not issued yet (NOTREADY) is asked for again. */
    fun shouldRetry(error: Throwable): Boolean =
        error is HttpException && error.response()?.let { ResponseError.fromResponse(it).errorType() } == ResponseError.Type.NOTREADY
}

/*
 * Declares the Retrofit calls for the auth certificate endpoints, each posting its body with a
 * text/plain content type. The suspend calls return Response, which hands back a non-2xx answer as
 * a Response with a null body instead of throwing. The Single calls report failure through the
 * stream instead.
 */
package app.remote.api

import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_secure_conn.AddKeyForAuthCertificate
import me.sign.core.domain.remote.fetch.api_secure_conn.EndRenewAuthCertificate
import me.sign.core.domain.remote.fetch.api_secure_conn.FetchTelbeRexCrt
import me.sign.core.domain.remote.fetch.api_secure_conn.FetchEndSecureConnection
import me.sign.core.domain.remote.fetch.api_secure_conn.PdfOfCsrForAuthCertificate
import me.sign.core.domain.remote.fetch.api_secure_conn.SignAuthCertificate
import me.sign.core.domain.remote.fetch.api_secure_conn.UpdateSecureConnection
import me.sign.core.domain.remote.fetch.api_secure_conn.response.AuthCertificatePendingResponse
import me.sign.core.domain.remote.fetch.api_secure_conn.response.AuthEndKeyResponse
import me.sign.core.domain.remote.fetch.api_secure_conn.response.TelbeRexResponseWithCsr
import me.sign.core.domain.remote.fetch.api_secure_conn.response.TelbeRexResponseWithRequestId
import me.sign.core.domain.remote.fetch.api_secure_conn.response.NewAuthKeyResponse
import me.sign.core.domain.remote.fetch.api_secure_conn.response.ReleasedAuthCertificateFileResponse
import me.sign.core.domain.remote.fetch.api_secure_conn.response.SignedAuthCertificateResponse
import me.sign.core.domain.remote.fetch.api_secure_conn.FetchBeginSecureConnection
import retrofit2.Response
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface AuthCertificateApi {
    /**
     * Not a suspend call. It returns Single, while most calls in this interface suspend and return
     * Response.
     */
    @Headers("Content-Type: text/plain")
    @POST("authbegin/")
    fun beginAuthCertificate(@Body body: FetchBeginSecureConnection.Body): Single<AuthCertificatePendingResponse>

    /**
     * Shares telberex/ with upgradeAuthCertificateWithCsr. Only the body type (empty CSR here)
     * and the response type differ, so keep the two pairs matched.
     */
    @Headers("Content-Type: text/plain")
    @POST("telberex/")
    suspend fun upgradeAuthCertificate(@Body body: FetchTelbeRexCrt.BodyWithEmptyCsr): Response<TelbeRexResponseWithCsr>

    /**
     * Answers with the generic StandardResponseBody, so the caller must read the outcome from its
     * fields rather than from a dedicated type.
     */
    @Headers("Content-Type: text/plain")
    @POST("authcsr2pdf/")
    suspend fun pdfOfCsr(@Body body: PdfOfCsrForAuthCertificate.Body): Response<StandardResponseBody>

    /**
     * AuthEndKeyResponse is present only in the body of a successful Response, so check
     * isSuccessful before reading it.
     */
    @Headers("Content-Type: text/plain")
    @POST("authendkey/")
    suspend fun endRenewAuthCertificate(@Body body: EndRenewAuthCertificate.Body): Response<AuthEndKeyResponse>

    /**
     * Posts to endbegin/ with the same body and response type as endSecureConnection. The two
     * differ only in that this one suspends and returns Response, while that one returns a Single.
     */
    @Headers("Content-Type: text/plain")
    @POST("endbegin/")
    suspend fun fetchEndSecureConnection(@Body body: FetchEndSecureConnection.Body): Response<ReleasedAuthCertificateFileResponse>

    /**
     * Like beginAuthCertificate and endSecureConnection, this call stays on Single, so callers
     * subscribe instead of suspending.
     */
    @Headers("Content-Type: text/plain")
    @POST("authaddkey/")
    fun addKeyForAuthCertificate(@Body body: AddKeyForAuthCertificate.Body): Single<StandardResponseBody>

    @Headers("Content-Type: text/plain")
    @POST("authsignkey/")
    suspend fun signAuthCertificate(@Body body: SignAuthCertificate.Body): Response<SignedAuthCertificateResponse>

    /**
     * This is the Single twin of fetchEndSecureConnection on endbegin/. Change the body or
     * response type in both together.
     */
    @Headers("Content-Type: text/plain")
    @POST("endbegin/")
    fun endSecureConnection(@Body body: FetchEndSecureConnection.Body): Single<ReleasedAuthCertificateFileResponse>

    /**
     * The CSR-carrying variant of telberex/. It answers with TelbeRexResponseWithRequestId,
     * not TelbeRexResponseWithCsr.
     */
    @Headers("Content-Type: text/plain")
    @POST("telberex/")
    suspend fun upgradeAuthCertificateWithCsr(@Body body: FetchTelbeRexCrt.BodyWithCsr): Response<TelbeRexResponseWithRequestId>

    @Headers("Content-Type: text/plain")
    @POST("authnew/")
    suspend fun createAuthKey(@Body body: UpdateSecureConnection.Body): Response<NewAuthKeyResponse>
}

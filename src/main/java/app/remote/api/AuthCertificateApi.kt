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
import me.sign.domain.remote.fetch.api_secure_conn.FetchBeginSecureConnection
import retrofit2.Response

interface AuthCertificateApi {
    /**
     * Not a suspend call. It returns x5.j_2, while most calls in this interface suspend and return
     * Response.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("authbegin/")
    fun beginAuthCertificate(@zb.a_2 body: FetchBeginSecureConnection.Body): x5.j_2<AuthCertificatePendingResponse>

    /**
     * Shares telberex/ with upgradeAuthCertificateWithCsr. Only the body type (empty CSR here)
     * and the response type differ, so keep the two pairs matched.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("telberex/")
    suspend fun upgradeAuthCertificate(@zb.a_2 body: FetchTelbeRexCrt.BodyWithEmptyCsr): Response<TelbeRexResponseWithCsr>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("authcsr2pdf/")
    suspend fun pdfOfCsr(@zb.a_2 body: PdfOfCsrForAuthCertificate.Body): Response<StandardResponseBody>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("authendkey/")
    suspend fun endRenewAuthCertificate(@zb.a_2 body: EndRenewAuthCertificate.Body): Response<AuthEndKeyResponse>

    /**
     * Shares endbegin/ and its body type with endSecureConnection. This is the suspend form that
     * returns Response.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("endbegin/")
    suspend fun fetchEndSecureConnection(@zb.a_2 body: FetchEndSecureConnection.Body): Response<ReleasedAuthCertificateFileResponse>

    /**
     * The second non-suspend call here, besides beginAuthCertificate.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("authaddkey/")
    fun addKeyForAuthCertificate(@zb.a_2 body: AddKeyForAuthCertificate.Body): x5.j_2<StandardResponseBody>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("authsignkey/")
    suspend fun signAuthCertificate(@zb.a_2 body: SignAuthCertificate.Body): Response<SignedAuthCertificateResponse>

    /**
     * Non-suspend twin of fetchEndSecureConnection, with the same path and body.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("endbegin/")
    fun endSecureConnection(@zb.a_2 body: FetchEndSecureConnection.Body): x5.j_2<ReleasedAuthCertificateFileResponse>

    /**
     * The CSR-carrying variant of telberex/. It answers with TelbeRexResponseWithRequestId,
     * not TelbeRexResponseWithCsr.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("telberex/")
    suspend fun upgradeAuthCertificateWithCsr(@zb.a_2 body: FetchTelbeRexCrt.BodyWithCsr): Response<TelbeRexResponseWithRequestId>

    /**
     * Takes UpdateSecureConnection.Body, though the path is authnew/.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("authnew/")
    suspend fun createAuthKey(@zb.a_2 body: UpdateSecureConnection.Body): Response<NewAuthKeyResponse>
}

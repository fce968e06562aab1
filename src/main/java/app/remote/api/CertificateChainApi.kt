/*
 * Declares two certificate chain calls: renew/ returns an RxJava Single, and chain/ returns a
 * plain Retrofit Call.
 */
package app.remote.api

import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_cert_chain.FetchCertificateChain
import me.sign.core.domain.remote.fetch.api_cert_chain.response.CertificateChainResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface CertificateChainApi {
    @Headers("Content-Type: text/plain")
    @POST("renew/")
    fun renewReleasedKey(@Body body: FetchCertificateChain.ReNewReleasedKey): Single<StandardResponseBody>

    /**
     * A Call sends nothing until the caller runs execute or enqueue, and each Call object can run
     * only once.
     */
    @Headers("Content-Type: text/plain")
    @POST("chain/")
    fun getCertificateChain(@Body body: FetchCertificateChain.ServerBody): Call<CertificateChainResponse>
}

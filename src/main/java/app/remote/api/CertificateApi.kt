/*
 * Declares the Retrofit calls that fetch the server certificate as a raw body and ask the server
 * to check a certificate hash.
 */
package app.remote.api

import me.sign.core.domain.remote.fetch.api_status.response.CheckServerCrtResponse
import okhttp3.ResponseBody
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface CertificateApi {
    @GET("crt/")
    @Headers("Content-Type: text/plain")
    fun getServerCrt(): Single<ResponseBody>

    /**
     * Sends hash, version and curtime as URL-encoded form fields rather than as a text/plain body.
     */
    @FormUrlEncoded
    @POST("checkcrt/")
    fun checkServerCrt(
        @Field("hash") serverCertificateHash: String,
        @Field("version") version: Int,
        @Field("curtime") curtime: Long,
    ): Single<CheckServerCrtResponse>
}

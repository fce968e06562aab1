/*
 * Declares the Retrofit calls for key release, for fetching and re-encrypting symmetric keys, and
 * for renaming, deleting and re-protecting keys. The return styles are mixed: suspend Response,
 * Single and one Observable. Several calls share key/.
 */
package app.remote.api

import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_docs.FetchCryptoKey
import me.sign.core.domain.remote.fetch.api_docs.response.EncryptedSymmetricKeyResponse
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchBeginKeyRelease
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchEndKeyRelease
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchSignKeyRelease
import me.sign.core.domain.remote.fetch.api_key_request_release.response.ReleasedKeyCertificateFilesNewResponse
import me.sign.core.domain.remote.fetch.api_key_request_release.response.SignKeyCompanyNewResponse
import me.sign.core.domain.remote.fetch.api_keys_changing.FetchCrt
import me.sign.core.domain.remote.fetch.api_keys_changing.FetchDeleteKeys
import me.sign.core.domain.remote.fetch.api_keys_changing.FetchRenameKeys
import me.sign.core.domain.remote.fetch.api_keys_changing.FetchUpdateEncryptionKeys
import retrofit2.Response
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface KeyApi {
    /**
     * Unlike most paths here, this one has no trailing slash. Retrofit sends it exactly as
     * written, resolved against the base URL, and endkey2 works the same way.
     */
    @Headers("Content-Type: text/plain")
    @POST("signkey2")
    suspend fun signKeyRelease(@Body body: FetchSignKeyRelease.Body2): Response<SignKeyCompanyNewResponse>

    /**
     * Three methods post to key/, all without a Content-Type header. This suspend call and
     * reEncryptKeyAsync take the same body, while getSymmetricKey takes a different one.
     */
    @POST("key/")
    suspend fun reEncryptSymmetricKey(@Body body: FetchCryptoKey.ReEncryptSymmetricKeyBody): Response<EncryptedSymmetricKeyResponse>

    /**
     * Declared as an Observable, not a Single, although a Retrofit call yields one response.
     * Subscribers get one item and then completion.
     */
    @Headers("Content-Type: text/plain")
    @POST("fetchcrt/")
    fun fetchCrt(@Body body: FetchCrt.Body): Observable<SignKeyCompanyNewResponse>

    @POST("key/")
    fun getSymmetricKey(@Body body: FetchCryptoKey.GetSymmetricKeyBody): Single<EncryptedSymmetricKeyResponse>

    @Headers("Content-Type: text/plain")
    @POST("dkeys/")
    fun deleteKeys(@Body body: FetchDeleteKeys.Body): Single<StandardResponseBody>

    /**
     * Because this suspend call returns Response, a failed HTTP status arrives as a Response to
     * inspect rather than as an exception.
     */
    @Headers("Content-Type: text/plain")
    @POST("csr2pdf/")
    suspend fun csrToPdf(@Body body: FetchBeginKeyRelease.BodyPDFOfCSR): Response<StandardResponseBody>

    @Headers("Content-Type: text/plain")
    @POST("addkey/")
    fun addKeyRelease(@Body body: FetchBeginKeyRelease.Body): Single<StandardResponseBody>

    /**
     * This is the Single twin of reEncryptSymmetricKey. Keep its body and response types in step
     * with that call.
     */
    @POST("key/")
    fun reEncryptKeyAsync(@Body body: FetchCryptoKey.ReEncryptSymmetricKeyBody): Single<EncryptedSymmetricKeyResponse>

    @Headers("Content-Type: text/plain")
    @POST("rkeys/")
    fun renameKeys(@Body body: FetchRenameKeys.Body): Single<StandardResponseBody>

    @Headers("Content-Type: text/plain")
    @POST("keypass/")
    fun updateEncryptionKeys(@Body body: FetchUpdateEncryptionKeys.Body): Single<StandardResponseBody>

    @Headers("Content-Type: text/plain")
    @POST("endkey2")
    suspend fun endKeyRelease(@Body body: FetchEndKeyRelease.Body): Response<ReleasedKeyCertificateFilesNewResponse>
}

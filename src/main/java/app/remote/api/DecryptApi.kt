/*
 * Declares the Retrofit calls that list, fetch and send back documents for decryption. None of
 * them sets a Content-Type header, so the converter decides it.
 */
package app.remote.api

import me.sign.core.domain.remote.fetch.api_docs.FetchDocsListForDecrypt
import me.sign.core.domain.remote.fetch.api_docs.FetchEncryptedDocuments
import me.sign.core.domain.remote.fetch.api_docs.FetchSendDecryptedDocument
import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse
import okhttp3.ResponseBody
import io.reactivex.rxjava3.core.Single
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface DecryptApi {
    @POST("dput/")
    fun sendDecryptedDocument(@Body body: FetchSendDecryptedDocument.Body): Single<ResponseBody>

    /**
     * Returns a Call rather than a Single, so the caller chooses between a blocking execute and an
     * asynchronous enqueue.
     */
    @POST("dget/")
    fun fetchEncryptedDocument(@Body body: FetchEncryptedDocuments.Body): Call<DocForDecryptResponse>

    @POST("dlist/")
    fun fetchDocsListForDecrypt(@Body body: FetchDocsListForDecrypt.Body): Single<List<DocForDecryptResponse>>
}

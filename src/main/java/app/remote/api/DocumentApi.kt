/*
 * Declares the Retrofit calls for documents, their file fragments, outgoing and incoming requests,
 * sign rejection and change tracking. Most of them post a text/plain body. list/ appears twice,
 * once as a Call and once as a Single. The raw download goes to whatever URL is passed in.
 */
package app.remote.api

import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_docs.FetchAddRequest
import me.sign.core.domain.remote.fetch.api_docs.FetchDocumentFile
import me.sign.core.domain.remote.fetch.api_docs.FetchDocuments
import me.sign.core.domain.remote.fetch.api_docs.FetchFiles
import me.sign.core.domain.remote.fetch.api_docs.response.DocumentFileResponse
import me.sign.core.domain.remote.fetch.api_docs.response.DocumentsResponse
import me.sign.core.domain.remote.fetch.api_docs.response.FragmentFileInfoResponse
import me.sign.core.domain.remote.fetch.api_history.FetchChangeDocumentTrackStatus
import me.sign.core.domain.remote.fetch.api_history.response.DocumentChangeTrackResponse
import me.sign.core.domain.remote.fetch.api_reject.FetchRejectSign
import me.sign.core.domain.remote.fetch.api_request.request.FetchRequestsBody
import me.sign.core.domain.remote.fetch.api_request.response.FetchRequestsResponse
import okhttp3.ResponseBody
import unnamed.AddFragment2Response
import io.reactivex.rxjava3.core.Single
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface DocumentApi {
    @Headers("Content-Type: text/plain")
    @POST("addrequest/")
    fun addDocument(@Body body: FetchAddRequest.Body): Single<DocumentsResponse>

    /**
     * Uses the same path and body as listDocumentsAsync but returns a Call. Neither of the two
     * sets the text/plain header.
     */
    @POST("list/")
    fun listDocuments(@Body body: FetchDocuments.Body): Call<DocumentsResponse>

    @GET
    fun downloadFile(@Url fileUrl: String): Single<ResponseBody>

    /**
     * Returns a Call of AddFragment2Response, so the caller runs each fragment upload, either
     * blocking or enqueued.
     */
    @Headers("Content-Type: text/plain")
    @POST("addfragment2/")
    fun addFragment(@Body body: FetchFiles.AddFragment2Body): Call<AddFragment2Response>

    @Headers("Content-Type: text/plain")
    @POST("fragment/")
    fun fetchFileFragment(@Body body: FetchDocumentFile.FetchFileFragmentBody): Call<DocumentFileResponse>

    /**
     * outreq/ and inreq/ take the same FetchRequestsBody and answer with the same
     * FetchRequestsResponse type.
     */
    @Headers("Content-Type: text/plain")
    @POST("outreq/")
    fun fetchOutgoingRequests(@Body body: FetchRequestsBody): Single<FetchRequestsResponse>

    @Headers("Content-Type: text/plain")
    @POST("file2/")
    fun fetchDocumentFile(@Body body: FetchDocumentFile.Body): Single<FragmentFileInfoResponse>

    @POST("list/")
    fun listDocumentsAsync(@Body body: FetchDocuments.Body): Single<DocumentsResponse>

    @Headers("Content-Type: text/plain")
    @POST("reject/")
    fun rejectSign(@Body body: FetchRejectSign.Body): Single<StandardResponseBody>

    @Headers("Content-Type: text/plain")
    @POST("follow/")
    fun getChangeTrackStatus(@Body body: FetchChangeDocumentTrackStatus.GetChangeTrackStatusBody): Single<DocumentChangeTrackResponse>

    @Headers("Content-Type: text/plain")
    @POST("inreq/")
    fun fetchIncomingRequests(@Body body: FetchRequestsBody): Single<FetchRequestsResponse>
}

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

interface DocumentApi {
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("addrequest/")
    fun addRequest(@zb.a_2 body: FetchAddRequest.Body): x5.j_2<DocumentsResponse>

    /**
     * Same path and body as listDocumentsAsync, differing only in the return wrapper. Neither has
     * the Content-Type: text/plain line.
     */
    @zb.o_2("list/")
    fun listDocuments(@zb.a_2 body: FetchDocuments.Body): wb.c_2<DocumentsResponse>

    /**
     * Has no fixed path; the target comes from fileUrl. The raw ResponseBody must be read and
     * closed by the caller.
     */
    @zb.f
    fun downloadFile(@zb.y fileUrl: String): x5.j_2<ResponseBody>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("addfragment2/")
    fun addFragment(@zb.a_2 body: FetchFiles.AddFragment2Body): wb.c_2<AddFragment2Response>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("fragment/")
    fun fetchFileFragment(@zb.a_2 body: FetchDocumentFile.FetchFileFragmentBody): wb.c_2<DocumentFileResponse>

    /**
     * outreq/ and inreq/ share FetchRequestsBody and FetchRequestsResponse. Only the path tells
     * them apart.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("outreq/")
    fun fetchOutgoingRequests(@zb.a_2 body: FetchRequestsBody): x5.j_2<FetchRequestsResponse>

    /**
     * Returns fragment information, not the file contents. Those come through fetchFileFragment.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("file2/")
    fun fetchDocumentFile(@zb.a_2 body: FetchDocumentFile.Body): x5.j_2<FragmentFileInfoResponse>

    @zb.o_2("list/")
    fun listDocumentsAsync(@zb.a_2 body: FetchDocuments.Body): x5.j_2<DocumentsResponse>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("reject/")
    fun rejectSign(@zb.a_2 body: FetchRejectSign.Body): x5.j_2<StandardResponseBody>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("follow/")
    fun fetchTrackStatus(@zb.a_2 body: FetchChangeDocumentTrackStatus.GetChangeTrackStatusBody): x5.j_2<DocumentChangeTrackResponse>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("inreq/")
    fun fetchIncomingRequests(@zb.a_2 body: FetchRequestsBody): x5.j_2<FetchRequestsResponse>
}

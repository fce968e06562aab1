package app.remote.api

import me.sign.core.domain.remote.fetch.api_docs.FetchDocsListForDecrypt
import me.sign.core.domain.remote.fetch.api_docs.FetchEncryptedDocuments
import me.sign.core.domain.remote.fetch.api_docs.FetchSendDecryptedDocument
import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse
import okhttp3.ResponseBody

interface DecryptApi {
    /**
     * None of the three calls here carries the Content-Type: text/plain line used elsewhere.
     */
    @zb.o_2("dput/")
    fun sendDecryptedDocument(@zb.a_2 body: FetchSendDecryptedDocument.Body): x5.j_2<ResponseBody>

    @zb.o_2("dget/")
    fun fetchEncryptedDocument(@zb.a_2 body: FetchEncryptedDocuments.Body): wb.c_2<DocForDecryptResponse>

    /**
     * Returns a bare list of the same element type that dget/ returns singly.
     */
    @zb.o_2("dlist/")
    fun fetchDocsForDecrypt(@zb.a_2 body: FetchDocsListForDecrypt.Body): x5.j_2<List<DocForDecryptResponse>>
}

package app.remote.api

import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_docs.FetchSendSignedFile
import me.sign.core.domain.remote.fetch.api_history.FetchSignHistory
import me.sign.core.domain.remote.fetch.api_history.response.SignHistoryResponse
import me.sign.core.domain.remote.fetch.api_signs.FetchDownloadAllSigns
import me.sign.core.domain.remote.fetch.api_signs.FetchDownloadSign
import me.sign.core.domain.remote.fetch.api_signs.FetchSignList
import me.sign.core.domain.remote.fetch.api_signs.response.AddSignResponseBody
import me.sign.core.domain.remote.fetch.api_signs.response.SignListResponse

interface SignApi {
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("signcheck/")
    fun fetchSignList(@zb.a_2 body: FetchSignList.GetSignListBody): x5.j_2<SignListResponse>

    /**
     * signpkcs/ and grouppkcs/ both return StandardResponseBody. They differ only in path and body
     * type.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("signpkcs/")
    fun downloadSign(@zb.a_2 body: FetchDownloadSign.GetDownloadSignBody): x5.j_2<StandardResponseBody>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("grouppkcs/")
    fun downloadAllSigns(@zb.a_2 body: FetchDownloadAllSigns.GetDownloadAllSignBody): x5.j_2<StandardResponseBody>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("history/")
    fun fetchSignHistory(@zb.a_2 body: FetchSignHistory.GetSignHistoryBody): x5.j_2<SignHistoryResponse>

    /**
     * The only call here without the Content-Type: text/plain line. Its body is an array type, not
     * a single-item body.
     */
    @zb.o_2("addsign/")
    fun addSignedFile(@zb.a_2 body: FetchSendSignedFile.BodySignArray): x5.j_2<AddSignResponseBody>
}

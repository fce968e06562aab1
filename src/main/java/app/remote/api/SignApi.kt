/*
 * Declares the Retrofit calls for signature lists, single and group signature downloads, signing
 * history and uploading a signed file. Each one returns an RxJava Single.
 */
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
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SignApi {
    @Headers("Content-Type: text/plain")
    @POST("signcheck/")
    fun fetchSignList(@Body body: FetchSignList.GetSignListBody): Single<SignListResponse>

    /**
     * signpkcs/ and grouppkcs/ both answer with StandardResponseBody and differ only in their
     * request body type.
     */
    @Headers("Content-Type: text/plain")
    @POST("signpkcs/")
    fun downloadSign(@Body body: FetchDownloadSign.GetDownloadSignBody): Single<StandardResponseBody>

    @Headers("Content-Type: text/plain")
    @POST("grouppkcs/")
    fun downloadAllSigns(@Body body: FetchDownloadAllSigns.GetDownloadAllSignBody): Single<StandardResponseBody>

    @Headers("Content-Type: text/plain")
    @POST("history/")
    fun getSignHistory(@Body body: FetchSignHistory.GetSignHistoryBody): Single<SignHistoryResponse>

    /**
     * This is the only call here without the text/plain header, so its BodySignArray body gets
     * whatever content type the converter sets.
     */
    @POST("addsign/")
    fun addSignedFile(@Body body: FetchSendSignedFile.BodySignArray): Single<AddSignResponseBody>
}

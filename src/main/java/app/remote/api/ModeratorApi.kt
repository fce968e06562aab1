/*
 * Declares two moderator calls, user activation and staff addition, each posting a text/plain body
 * and returning an RxJava Single.
 */
package app.remote.api

import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_moderator.FetchModeratorUserActivation
import me.sign.core.domain.remote.fetch.api_moderator.response.UserActivationCertificateResponse
import me.sign.core.domain.remote.fetch.api_notification.FetchAddStaffNotify
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ModeratorApi {
    @Headers("Content-Type: text/plain")
    @POST("moddoappr/")
    fun activateUser(@Body body: FetchModeratorUserActivation.Body): Single<UserActivationCertificateResponse>

    /**
     * Answers with the generic StandardResponseBody, so any result must be read from its fields.
     */
    @Headers("Content-Type: text/plain")
    @POST("addstaff/")
    fun addStaff(@Body body: FetchAddStaffNotify.Body): Single<StandardResponseBody>
}

/*
 * Declares the Retrofit calls for user account actions: SMS codes, passwords, balance,
 * notifications, rebinding, status, registration and a full data wipe. Every call posts a
 * text/plain body. All but one return an RxJava Single, and status/ is also offered as a plain
 * Call.
 */
package app.remote.api

import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_balance.FetchBalancePayment
import me.sign.core.domain.remote.fetch.api_balance.response.BalanceResponse
import me.sign.core.domain.remote.fetch.api_notification.FetchDeleteNotify
import me.sign.core.domain.remote.fetch.api_notification.FetchNotificationData
import me.sign.core.domain.remote.fetch.api_notification.response.NotificationDataResponse
import me.sign.core.domain.remote.fetch.api_password.FetchChangePassword
import me.sign.core.domain.remote.fetch.api_password.FetchCheckPassword
import me.sign.core.domain.remote.fetch.api_password.FetchSmsCode
import me.sign.core.domain.remote.fetch.api_password.LoginSmsResponse
import me.sign.core.domain.remote.fetch.api_rebind.FetchRebindRequests
import me.sign.core.domain.remote.fetch.api_rebind.response.RebindResponse
import me.sign.core.domain.remote.fetch.api_register.FetchCreateUserRequest
import me.sign.core.domain.remote.fetch.api_status.FetchStatusAndKeyRequests
import me.sign.core.domain.remote.fetch.api_status.response.PasswordChangeResponse
import me.sign.core.domain.remote.fetch.api_status.response.PasswordCheckResponse
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusAndKeyRequestsResponse
import me.sign.core.domain.remote.fetch.api_wipe_user.FetchWipeAllData
import io.reactivex.rxjava3.core.Single
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface UserApi {
    /**
     * FetchSmsCode.Body is shared by passsms/, csms/ and loginsms/. Only loginsms/ answers with
     * its own LoginSmsResponse; the other two answer with StandardResponseBody.
     */
    @Headers("Content-Type: text/plain")
    @POST("passsms/")
    fun sendPasswordSms(@Body body: FetchSmsCode.Body): Single<StandardResponseBody>

    @Headers("Content-Type: text/plain")
    @POST("balance/")
    fun fetchBalance(@Body body: FetchBalancePayment.Body): Single<BalanceResponse>

    @Headers("Content-Type: text/plain")
    @POST("cpass/")
    fun changePassword(@Body body: FetchChangePassword.Body): Single<PasswordChangeResponse>

    @Headers("Content-Type: text/plain")
    @POST("csms/")
    fun sendSms(@Body body: FetchSmsCode.Body): Single<StandardResponseBody>

    /**
     * Gets back only the generic StandardResponseBody, so the outcome has to be read from that
     * body's fields.
     */
    @Headers("Content-Type: text/plain")
    @POST("wipe/")
    fun wipeAllData(@Body body: FetchWipeAllData.Body): Single<StandardResponseBody>

    @Headers("Content-Type: text/plain")
    @POST("delnotify/")
    fun deleteNotify(@Body body: FetchDeleteNotify.Body): Single<StandardResponseBody>

    @Headers("Content-Type: text/plain")
    @POST("createuser/")
    fun createUser(@Body body: FetchCreateUserRequest.Body): Single<StandardResponseBody>

    /**
     * Uses the same path, body and response type as fetchUserStatusAsync. This one is a Single,
     * while that one is a Call the caller must execute or enqueue.
     */
    @Headers("Content-Type: text/plain")
    @POST("status/")
    fun fetchUserStatus(@Body body: FetchStatusAndKeyRequests.Body): Single<UserStatusAndKeyRequestsResponse>

    @Headers("Content-Type: text/plain")
    @POST("rebind/")
    fun rebindRequests(@Body body: FetchRebindRequests.Body): Single<RebindResponse>

    @Headers("Content-Type: text/plain")
    @POST("loginsms/")
    fun loginSms(@Body body: FetchSmsCode.Body): Single<LoginSmsResponse>

    /**
     * The response is decoded straight into a List of NotificationDataResponse rather than a
     * wrapper type, as with dlist/ in DecryptApi.
     */
    @Headers("Content-Type: text/plain")
    @POST("notify/")
    fun fetchNotificationData(@Body body: FetchNotificationData.Body): Single<List<NotificationDataResponse>>

    /**
     * Returns a Call, which runs only when the caller invokes execute, which blocks, or enqueue.
     */
    @Headers("Content-Type: text/plain")
    @POST("status/")
    fun fetchUserStatusAsync(@Body body: FetchStatusAndKeyRequests.Body): Call<UserStatusAndKeyRequestsResponse>

    /**
     * Answers with PasswordCheckResponse, while changePassword on cpass/ uses a separate
     * PasswordChangeResponse.
     */
    @Headers("Content-Type: text/plain")
    @POST("passcheck/")
    fun checkPassword(@Body body: FetchCheckPassword.Body): Single<PasswordCheckResponse>
}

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

interface UserApi {
    /**
     * passsms/, csms/ and loginsms/ all take FetchSmsCode.Body. Only loginsms/ returns
     * LoginSmsResponse; the other two return StandardResponseBody.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("passsms/")
    fun sendPasswordSms(@zb.a_2 body: FetchSmsCode.Body): x5.j_2<StandardResponseBody>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("balance/")
    fun fetchBalance(@zb.a_2 body: FetchBalancePayment.Body): x5.j_2<BalanceResponse>

    /**
     * cpass/ returns PasswordChangeResponse, and passcheck/ returns PasswordCheckResponse. The
     * response types are not interchangeable.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("cpass/")
    fun changePassword(@zb.a_2 body: FetchChangePassword.Body): x5.j_2<PasswordChangeResponse>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("csms/")
    fun sendSms(@zb.a_2 body: FetchSmsCode.Body): x5.j_2<StandardResponseBody>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("wipe/")
    fun wipeAllData(@zb.a_2 body: FetchWipeAllData.Body): x5.j_2<StandardResponseBody>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("delnotify/")
    fun deleteNotify(@zb.a_2 body: FetchDeleteNotify.Body): x5.j_2<StandardResponseBody>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("createuser/")
    fun createUser(@zb.a_2 body: FetchCreateUserRequest.Body): x5.j_2<StandardResponseBody>

    /**
     * status/ appears twice with the same body. fetchUserStatusAsync differs only in the return
     * wrapper.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("status/")
    fun fetchUserStatus(@zb.a_2 body: FetchStatusAndKeyRequests.Body): x5.j_2<UserStatusAndKeyRequestsResponse>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("rebind/")
    fun rebindRequests(@zb.a_2 body: FetchRebindRequests.Body): x5.j_2<RebindResponse>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("loginsms/")
    fun loginSms(@zb.a_2 body: FetchSmsCode.Body): x5.j_2<LoginSmsResponse>

    /**
     * Returns a bare list, so an empty list is a valid result and carries no notifications.
     */
    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("notify/")
    fun fetchNotifications(@zb.a_2 body: FetchNotificationData.Body): x5.j_2<List<NotificationDataResponse>>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("status/")
    fun fetchUserStatusAsync(@zb.a_2 body: FetchStatusAndKeyRequests.Body): wb.c_2<UserStatusAndKeyRequestsResponse>

    @zb.k_2("Content-Type: text/plain")
    @zb.o_2("passcheck/")
    fun checkPassword(@zb.a_2 body: FetchCheckPassword.Body): x5.j_2<PasswordCheckResponse>
}

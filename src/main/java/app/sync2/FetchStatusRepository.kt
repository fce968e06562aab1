package app.sync2

import app.auth.certstore.AuthCertificateStore
import app.credential.util.Base64Codec
import app.credential.util.ObservableUtils
import app.crypto.KeySigner
import app.crypto.fromResponse
import app.keyrelease.KeyReleaseSync
import app.remote.api.UserApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.users.UserDeleter
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.domain.remote.fetch.api_status.FetchStatusAndKeyRequests
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusAndKeyRequestsResponse
import user.details.UserDetails
import java.io.IOException

class FetchStatusRepository(
    val api: UserApi,
    val authCrtPrefs: AuthCertificateStore,
    val userPrefs: UserPrefsRepository,
    val releasedKeysChanger: KeyReleaseSync,
    val sqrGenerator: KeySigner,
    val fetchWipeAllData: UserDeleter,
    val pinCodeHolder: UserPinCodeHolder,
) {

    /**
     * Функция для синхронизации статусов и ключей.
     */
    fun fetchStatus(qr: String, phone: String) = run {
        // No signature is sent here, unlike requestUserStatus.
        val requestBody = FetchStatusAndKeyRequests.Body(qr, phone, null)
        val userStatusObservable = ObservableUtils.wrap(this.api.fetchUserStatus(requestBody))
        val scheduler = T5.e_2.b
        val userObservable = J5.f(
            userStatusObservable,
            { response: UserStatusAndKeyRequestsResponse -> response.withQrCode(qr) },
            1
        ).e(scheduler)
        // Keys are synced only after the user is built from the reply.
        val syncObservable = J5.f(userObservable, FetchStatusHandler(this, 0), 0)
        J5.d_2(syncObservable, { _: Any? -> }, 1).e(scheduler)
    }

    /**
     * Order: request status, handle a reset (kind 2), save the user, then sync keys (kind 3).
     */
    fun loadUserState(userPrefs: UserPrefsRepository) = run {
        val userCall = J5.b_2({ requestUserStatus(userPrefs) }, 0)
        val userStatusObservable = ObservableUtils.wrap(J5.f(userCall, FetchStatusHandler(this, 2), 0))
        val savedUserObservable = J5.f(
            userStatusObservable,
            { user: UserDetails -> user.also { userPrefs.saveUser(it) } },
            1
        ).e(T5.e_2.b)
        val syncObservable = J5.f(savedUserObservable, FetchStatusHandler(this, 3), 0)
        J5.d_2(syncObservable, { _: Any? -> }, 1)
    }

    /**
     * Blocking: execute() runs the HTTP call on the calling thread.
     */
    fun requestUserStatus(userPrefs: UserPrefsRepository): UserDetails? {
        val user = userPrefs.requireActiveUser()
        val qrCode = user.qrCode

        // A signed QR code is sent only when a certificate is stored for this user; otherwise the
        // signature field is null.
        val hasCert = this.authCrtPrefs.hasCertificate(user.id)
        val cmsBinary = if (hasCert) {
            // The PIN is required only for signing, so users without a certificate need none.
            val pin = this.pinCodeHolder.requirePinCode()
            this.sqrGenerator.sign(qrCode, pin)
        } else {
            null
        }
        val response = this.api.fetchUserStatusAsync(
            FetchStatusAndKeyRequests.Body(
                qrCode,
                user.mobilePhone,
                cmsBinary?.let(Base64Codec::encode)
            )
        )
            .execute()
        // Any non-2xx reply becomes an IOException carrying the error built from the response.
        if (!response.isSuccessful) {
            throw IOException(ResponseError.fromResponse(response).toString())
        }
        // A successful reply without a body yields null.
        return response.body()?.withQrCode(qrCode)
    }
}

/*
 * Fetches a user's status from the server and sends the result through FetchStatusHandler steps.
 * fetchStatus posts a QR code and phone, attaches the QR to the response and syncs keys with kind
 * 0. loadUserState makes a blocking status request inside a Single and checks for a password reset
 * with kind 2. It then saves the user to preferences and syncs keys with kind 3, which falls to
 * the default branch. Both chains subscribe on the IO scheduler.
 */
package app.sync2

import app.auth.certstore.AuthCertificateStore
import app.credential.util.Base64Codec
import app.credential.util.ObservableUtils
import app.keyrelease.KeyReleaseSync
import app.remote.api.UserApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.users.UserDeleter
import signing.KeySigner
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.schedulers.Schedulers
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
        val requestBody = FetchStatusAndKeyRequests.Body(qr, phone, null)
        val userStatusObservable = ObservableUtils.wrap(this.api.fetchUserStatus(requestBody))
        val scheduler = Schedulers.io()
        val userObservable = userStatusObservable.map { response: UserStatusAndKeyRequestsResponse -> response.withQrCode(qr) }
            .subscribeOn(scheduler)
        userObservable.flatMap { FetchStatusHandler(this, 0)(it) as SingleSource<UserDetails> }.subscribeOn(scheduler)
    }

    fun loadUserState(userPrefs: UserPrefsRepository) = run {
        // Inside fromCallable, the !! turns a null response body into a NullPointerException
        // delivered as the Single's error.
        val userCall = Single.fromCallable<UserDetails> { requestUserStatus(userPrefs)!! }
        val userStatusObservable = ObservableUtils.wrap(userCall.flatMap { FetchStatusHandler(this, 2)(it) as SingleSource<UserDetails> })
        // Saving comes after the reset check, so a user being reset is never written, because that
        // branch has already errored.
        val savedUserObservable = userStatusObservable.map { user: UserDetails -> user.also { userPrefs.updateUser(it) } }
            .subscribeOn(Schedulers.io())
        savedUserObservable.flatMap { FetchStatusHandler(this, 3)(it) as SingleSource<UserDetails> }
    }

    fun requestUserStatus(userPrefs: UserPrefsRepository): UserDetails? {
        val user = userPrefs.requireActiveUser()
        val qrCode = user.qrCode

        val hasCert = this.authCrtPrefs.hasCertificate(user.id)
        // The QR code is signed with the stored PIN only when a certificate exists for this user;
        // otherwise the signature field is sent as null.
        val cmsBinary = if (hasCert) {
            val pin = this.pinCodeHolder.requirePinCode()
            this.sqrGenerator.sign(qrCode, pin)
        } else {
            null
        }
        // execute() runs synchronously, so this method relies on its caller running it off the
        // main thread, as loadUserState does through fromCallable and the IO scheduler.
        val response = this.api.fetchUserStatusAsync(
            FetchStatusAndKeyRequests.Body(
                qrCode,
                user.mobilePhone,
                cmsBinary?.let(Base64Codec::encode)
            )
        )
            .execute()
        if (!response.isSuccessful) {
            throw IOException(ResponseError.fromResponse(response).toString())
        }
        // A missing body yields null even on a successful status.
        return response.body()?.withQrCode(qrCode)
    }
}

/*
 * Adds suspend helpers to TelbeRexUseCase and RegistrationViewModel. Each helper returns the value
 * of the API call it makes. The two upgrade helpers read the temporary certificate meta stored for
 * the user and apUrl, so that meta must already exist. fetchUpgradeResponse turns an Rx status
 * request into a coroutine result.
 */
package app.auth.upgrade

import app.registration2.RegistrationViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.reactive.awaitFirstOrNull
import user.details.UserDetails
import me.sign.core.domain.remote.fetch.api_secure_conn.FetchTelbeRexCrt
import me.sign.core.domain.remote.fetch.api_secure_conn.FetchEndSecureConnection
import me.sign.core.storage.auth_certificate.entities.DecryptedAuthCertificate
import me.sign.core.storage.auth_certificate.entities.TempAuthCertificateMeta
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

internal suspend fun TelbeRexUseCase.upgradeWithCsr(
    user: UserDetails, apUrl: String
) = run {
    Timber.d("upgrade auth crt with csr")
    // Both the temp meta and its csr must be non-null, or this throws NullPointerException. The
    // csr bytes are sent as UTF-8 text.
    val tempMeta: TempAuthCertificateMeta = authCertificatePrefs.getTempMeta(user, apUrl)!!
    Timber.d("telbeRex: call with csr")
    fetchTelbeRexCrt.fetchTelbeRexCrt.upgradeAuthCertificateWithCsr(
        FetchTelbeRexCrt.BodyWithCsr(
            tempMeta.csr!!.toString(Charsets.UTF_8), user.qrCode
        )
    )
}

internal suspend fun TelbeRexUseCase.endBeginUpgrade(
    userId: UserDetails,
    apUrl: String,
) = run {
    Timber.d("end upgrade auth crt")
    val qrCode: String = userId.qrCode
    val tempMeta: TempAuthCertificateMeta? = authCertificatePrefs.getTempMeta(userId, apUrl)
    // This throws if either the temp meta or its decrypted certificate is missing. Only the
    // certificate id and the QR code are sent.
    val auth: DecryptedAuthCertificate = tempMeta?.decryptedAuthCertificate!!

    fetchEndTelbeRexSecureConnection.fetchEndSecureConnection.fetchEndSecureConnection(
        FetchEndSecureConnection.Body(
            qrCode, auth.id
        )
    )
}

/**
 * Suspends until the first status arrives and returns null if none arrives. Because of observeOn,
 * the result is emitted on the Android main thread.
 */
internal suspend fun RegistrationViewModel.fetchUpgradeResponse(
    signature: String, apUrl: String
) = fetchStatusAndKeyRequests.fetchStatus(apUrl, signature)
    .subscribeOn(Schedulers.io())
    .observeOn(AndroidSchedulers.mainThread())
    .map {
        it
    }.toFlowable().awaitFirstOrNull()?.let {
        // the result is handed on as a retrofit response built on a synthetic 200 OK raw response
        retrofit2.Response.success(
            it,
            Response.Builder().code(200).message("OK").protocol(
                Protocol.HTTP_1_1
            ).request(Request.Builder().url("http://localhost/").build()).build()
        )
    }

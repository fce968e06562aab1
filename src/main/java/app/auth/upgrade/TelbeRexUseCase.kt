/*
 * Drives the two-step auth certificate upgrade over telberex, tracking progress in the stored
 * release status and in a temp meta keyed by the QR code data. upgrade reads the stored request id
 * to pick the step. upgradeWithCsr sends the QR request and builds a CSR from the temp meta's keys
 * for the returned subject. It records that CSR under request id -1, sends it, stores the returned
 * id and calls endBeginUpgrade. endBeginUpgrade saves the issued certificate and its keys, marks
 * the status UpToDate and clears the temp meta. Each call wrapped in the caller's fetchers
 * function gets Dispatchers.IO.
 */
package app.auth.upgrade

import android.content.Context
import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.api.FetchTelbeRexCrt
import app.auth.upgrade.api.FetchEndTelbeRexSecureConnection
import app.credential.util.FileUtils
import app.credential.util.SubjectInfoFormatter
import app.crypto.gost.GostCrypto
import app.crypto.gost.KeyAlgorithm
import app.sync2.FetchStatusRepository
import app.user.UserPrefsRepository
import user.details.UserDetails
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sign.core.domain.remote.fetch.api_secure_conn.response.TelbeRexResponseWithCsr
import me.sign.core.domain.remote.fetch.api_secure_conn.response.TelbeRexResponseWithRequestId
import me.sign.core.domain.remote.fetch.api_secure_conn.response.ReleasedAuthCertificateFileResponse
import me.sign.core.storage.auth_certificate.UpToDate
import me.sign.core.storage.auth_certificate.Upgrading
import retrofit2.Response
import timber.log.Timber
import java.io.ByteArrayInputStream

class TelbeRexUseCase {

    suspend fun upgrade(
        userDetails: UserDetails,
        qrCodeData: String,
        context: Context,
        fetchers: suspend (CoroutineDispatcher, suspend () -> Response<*>) -> Response<*>?
    ): UserDetails? {

        // If a run stops after Upgrading(-1) is saved, the id read here is negative and the QR
        // step runs again. Once Upgrading(requestId) is saved, a later run goes straight to
        // endBeginUpgrade.
        val requestId = authCertificatePrefs.getReleaseStatus(userDetails.id).requestId

        Timber.d("telbeRexUsecase: invoke: reqId = $requestId")

        // A negative request id means no CSR has been sent yet
        return if (requestId < 0) {
            upgradeWithCsr(fetchers, userDetails, qrCodeData, context)
        } else {
            endBeginUpgrade(fetchers, userDetails, qrCodeData)
        }
    }

    /**
     * Runs the QR body request through the caller's function on Dispatchers.IO; a result that is
     * not a Response becomes null.
     */
    suspend fun fetchUpgradeResponse(
        apiWAuthData: suspend (CoroutineDispatcher, suspend () -> Response<*>) -> Response<*>?,
        userDetails: UserDetails
    ) = apiWAuthData(Dispatchers.IO) {
        upgradeWithQrBody(userDetails)
    } as? Response<*>


    suspend fun endBeginUpgrade(fetchers: suspend (CoroutineDispatcher, suspend () -> Response<*>) -> Response<*>?, userDetails: UserDetails, qrCodeData: String): UserDetails? {
        // Only a Response result is used. Its body must be ReleasedAuthCertificateFileResponse or
        // null; any other body type throws ClassCastException.
        val res = when (val it = fetchers(Dispatchers.IO) {
            endBeginUpgrade(userDetails, qrCodeData)
        }) {
            is Response<*> -> it.body() as ReleasedAuthCertificateFileResponse?
            else -> null
        }

        if(res == null) {
            Timber.d("telbeRexUC: endBegin: result is null ")
            return null
        }

        Timber.d("handleEndBeginRes")
        // The temp meta is read with the QR code data as the secret; if it is missing, nulls are
        // passed on for the id and keys.
        val w = authCertificatePrefs.getTempMeta(userDetails, qrCodeData)
        val d = w?.decryptedAuthCertificate
        authCertificatePrefs.saveCertificate(
            userDetails,
            d?.id,
            d?.decryptedPrivateKeyBytes,
            d?.publicKeyBytes,
           qrCodeData
        )

        // The Base64 text is written as its own bytes, not decoded, under the user's certificate
        // file name in the store's directory.
        val bytes = ByteArrayInputStream(res.crtInBase64.toByteArray())
        val id = userDetails.id
        FileUtils.saveFile(
            AuthCertificateStore.certificateFileName(id),
            bytes,
            authCertificatePrefs.getStorageDir()
        )

        // These run only after the file is saved, so a failure earlier leaves the Upgrading status
        // and the temp meta in place for the next run.
        authCertificatePrefs.saveReleaseStatus(id, UpToDate())
        authCertificatePrefs.clearTempMeta(userDetails)
        authCertificatePrefs.saveRenewAwaiting(id, false)

        // The user status is refreshed and applied on the main dispatcher. A null status gives
        // null even though the certificate is already saved.
        val updatedUser = fetchStatusAndKeyRequests.requestUserStatus(userPrefs)
        if (updatedUser != null) {
            withContext(Dispatchers.Main) {
                userPrefs.updateUser(updatedUser)
            }
            return updatedUser
        }

        Timber.d("telbeRexUC: endBegin: result is null ")
        return null
    }

    suspend fun upgradeWithCsr(
        fetchers: suspend (CoroutineDispatcher, suspend () -> Response<*>) -> Response<*>?,
        userDetails: UserDetails,
        qrCodeData: String,
        context: Context
    ): UserDetails? {

        val res = when (val it = fetchers(Dispatchers.IO) {
            upgradeWithQrRequest(userDetails)
        }) {
            is Response<*> -> it.body() as TelbeRexResponseWithCsr?
            else -> null
        }

        if(res == null) {
            Timber.d("telbeRexUC: telberex: result is null ")
            return null
        }

        val subjectInfo = res.subjectInfo
        Timber.d("handle auth upgrade with qr: $subjectInfo")

        // The temp meta must already hold decrypted keys under this QR code data, or the !! below
        // throws.
        val meta = authCertificatePrefs.getTempMeta(userDetails, qrCodeData)
        val decryptedPrivateKeyBytes = meta?.decryptedAuthCertificate?.decryptedPrivateKeyBytes
        val publicKeyBytes = meta?.decryptedAuthCertificate?.publicKeyBytes

        val csr = GostCrypto
            .generateCsrPem(
                meta?.decryptedAuthCertificate!!.decryptedPrivateKeyBytes,
                meta.decryptedAuthCertificate.publicKeyBytes,
                SubjectInfoFormatter.format(subjectInfo),
                KeyAlgorithm.fromAlgorithmName(userDetails.cryptoAlgorithm),
                subjectInfo.oids, subjectInfo.ikind, context
            ).value

        // The CSR is stored before it is sent, with request id -1 in both the temp meta and the
        // release status.
        authCertificatePrefs.saveTempMeta(
            currentUser = userDetails,
            privateKey = decryptedPrivateKeyBytes,
            publicKey = publicKeyBytes,
            userSecretForEncryption = qrCodeData,
            csr = csr,
            -1
        )

        authCertificatePrefs.saveReleaseStatus(userDetails.id, Upgrading(-1))

        val csrRes = when (val it = fetchers(Dispatchers.IO) {
            upgradeWithCsr(userDetails, qrCodeData)
        }) {
            is Response<*> -> it.body() as TelbeRexResponseWithRequestId?
            else -> null
        }

        if (csrRes == null) {
            Timber.d("telbeRexUC: telberex: result is null ")
            return null
        }

        val requestId = csrRes.requestId
        Timber.d("handleTelbeRexWithCsr: $requestId")
        // The temp meta is read back to keep its keys and CSR, while the request id from the reply
        // replaces -1.
        val csrMeta = authCertificatePrefs.getTempMeta(userDetails, qrCodeData)
        authCertificatePrefs.saveTempMeta(
            currentUser = userDetails,
            privateKey = csrMeta?.decryptedAuthCertificate?.decryptedPrivateKeyBytes,
            publicKey = csrMeta?.decryptedAuthCertificate?.publicKeyBytes,
            userSecretForEncryption = qrCodeData,
            csr = csrMeta?.csr,
            csrRes.requestId
        )

        authCertificatePrefs.saveReleaseStatus(userDetails.id, Upgrading(requestId))

        // Unlike in endBeginUpgrade, a null status here is ignored and the flow continues.
        val updatedUser = fetchStatusAndKeyRequests.requestUserStatus(userPrefs)
        if (updatedUser != null) {
            withContext(Dispatchers.Main) {
                userPrefs.updateUser(updatedUser)
            }
        }

        // The certificate is fetched straight away. A null there gives null, though the request id
        // stays saved for a later run through upgrade.
        val result = endBeginUpgrade(fetchers, userDetails, qrCodeData)
        if (result == null) {
            Timber.d("telbeRexUC: telberex: result is null ")
            return null
        }
        return result
    }

    constructor(
        authCertificatePrefs: AuthCertificateStore,
        fetchTelbeRexCrt: FetchTelbeRexCrt,
        fetchEndTelbeRexSecureConnection: FetchEndTelbeRexSecureConnection,
        fetchStatusAndKeyRequests: FetchStatusRepository,
        userPrefs: UserPrefsRepository
    ) {
        this.authCertificatePrefs = authCertificatePrefs
        this.fetchTelbeRexCrt = fetchTelbeRexCrt
        this.fetchEndTelbeRexSecureConnection = fetchEndTelbeRexSecureConnection
        this.fetchStatusAndKeyRequests = fetchStatusAndKeyRequests
        this.userPrefs = userPrefs
    }

    val authCertificatePrefs: AuthCertificateStore
    val fetchTelbeRexCrt: FetchTelbeRexCrt
    val fetchEndTelbeRexSecureConnection: FetchEndTelbeRexSecureConnection
    val fetchStatusAndKeyRequests: FetchStatusRepository
    val userPrefs: UserPrefsRepository

}

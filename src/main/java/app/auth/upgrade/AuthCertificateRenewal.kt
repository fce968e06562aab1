/*
 * Drives the renewal of the active user's authentication certificate through several server calls.
 * Most steps record a release status in authCrtPrefs after a successful reply with a body:
 * RenewStarted after createAuthKey, KeyEnded after the end call and UpToDate once the signed
 * certificate is stored, while handleAddKeyResult records KeyAdded. Between steps, the new
 * exchange key pair and CSR are kept as temp meta, encrypted under the PIN from pinCodeHolder.
 * renewAuthKey clears it, buildAddKeyRequest writes it when none exists, and handleSignResponse
 * reads the key pair back before clearing it again. The final signature uses either the stored
 * auth certificate or, when that is no longer valid, a released key picked by approval status and
 * unwrapped through a re-encryption call.
 */
package app.auth.upgrade

import me.sign.R
import android.content.Context
import android.content.res.Resources
import android.util.Base64
import app.auth.certstore.AuthCertificateStore
import app.auth.request.AuthRequestStore
import app.auth.request.EndRenewAuthCertificateStore
import app.auth.request.PdfOfCsrStore
import app.auth.request.SignAuthCertificateStore
import app.auth.request.UpdateSecureConnectionFetcher
import app.auth.request.UpdateSecureConnectionStore
import app.certchain.CertChainTask
import app.credential.util.Base64Codec
import app.credential.util.FileUtils
import app.crypto.gost.GostCrypto
import app.documents.FragmentDependencies
import app.keyrelease.ReleasedKeyStore
import app.crypto.gost.KeyAlgorithm
import me.sign.core.storage.PrefsManager
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import gost.GostKeys
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_docs.FetchCryptoKey
import me.sign.core.domain.remote.fetch.api_docs.response.EncryptedSymmetricKeyResponse
import me.sign.core.domain.remote.fetch.api_secure_conn.AddKeyForAuthCertificate
import me.sign.core.domain.remote.fetch.api_secure_conn.EndRenewAuthCertificate
import me.sign.core.domain.remote.fetch.api_secure_conn.SignAuthCertificate
import me.sign.core.domain.remote.fetch.api_secure_conn.UpdateSecureConnection
import me.sign.core.domain.remote.fetch.api_secure_conn.response.AuthEndKeyResponse
import me.sign.core.domain.remote.fetch.api_secure_conn.response.NewAuthKeyResponse
import me.sign.core.domain.remote.fetch.api_secure_conn.response.SignedAuthCertificateResponse
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.storage.PrefsManager.Keys
import me.sign.core.storage.auth_certificate.KeyAdded
import me.sign.core.storage.auth_certificate.KeyEnded
import me.sign.core.storage.auth_certificate.RenewStarted
import me.sign.core.storage.auth_certificate.UpToDate
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import retrofit2.HttpException
import retrofit2.Response
import ru.lissi.lccrypto.PBKDF2
import timber.log.Timber
import me.sign.core.domain.remote.fetch.api_status.response.ApprovalStatusDto as ApprovalStatus
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * Apart from symmetricCipher and csrBytes, progress between calls lives in the stores passed in,
 * and every method reads the user from userPrefs.requireActiveUser() at the moment it runs.
 */
class AuthCertificateRenewal(
    val context: Context,
    val userPrefs: UserPrefsRepository,
    val authCrtPrefs: AuthCertificateStore,
    val releasedKeysPrefs: ReleasedKeyStore,
    private val prefsManager: PrefsManager,
    val fetchCryptoKey: FragmentDependencies,
    fetchUpdateSecureConnection: UpdateSecureConnectionFetcher,
    private val renewCertificate: UpdateSecureConnectionStore,
    val pinCodeHolder: UserPinCodeHolder,
    private val addKeyForAuthCertificate: AuthRequestStore,
    private val endRenewAuthCertificate: EndRenewAuthCertificateStore,
    private val signAuthCertificate: SignAuthCertificateStore,
    val pdfOfCsrForAuthCertificate: PdfOfCsrStore
) {

    /**
     * Built once when the instance is constructed, from the active user's algorithm name and QR
     * bytes. Its private and public keys are copied into temp meta only when buildAddKeyRequest
     * finds none saved.
     */
    internal val symmetricCipher = GostKeys.createKeyPair(KeyAlgorithm.fromAlgorithmName(userPrefs.requireActiveUser().cryptoAlgorithm), userPrefs.requireActiveUser().qrCode.toByteArray())
    /**
     * CSR that buildAddKeyRequest sends when no temp meta exists yet; in that case it must be set
     * before the call, because the csr!! there fails on null. Once saved into temp meta, later
     * calls use the stored copy instead of this field.
     */
    var csrBytes: ByteArray? = null

    /**
     * Recovers the plain private key of a released key in three layers. The server re-encrypts the
     * symmetric key for this user, decryptSymmetricKey unwraps it with the PIN, and the unwrapped
     * bytes decrypt the stored released key, whose Base64 private key is decoded and returned. A
     * non-2xx reply raises HttpException, and an empty body raises an Exception carrying the raw
     * response text.
     */
    private suspend fun fetchReEncryptedKey(
        releasedCryptoKey: EncryptedReleasedKey
    ): ByteArray {
        val reEncryptCryptoKeyResponse = fetchCryptoKey.api.reEncryptSymmetricKey(
            body = FetchCryptoKey.ReEncryptSymmetricKeyBody(
                userQr = userPrefs.requireActiveUser().qrCode,
                chosenReleasedKeyId = releasedCryptoKey.keyId
            )
        )

        if (!reEncryptCryptoKeyResponse.isSuccessful) throw HttpException(reEncryptCryptoKeyResponse)

        val reEncryptedCryptoKey = reEncryptCryptoKeyResponse.body()
            ?: throw Exception(reEncryptCryptoKeyResponse.raw().toString())
        val reEncryptedCryptoKeyBytes = decryptSymmetricKey(
            reEncryptedCryptoKey, releasedCryptoKey, pinCodeHolder.requirePinCode()
        )
        // Looks the key up again by id in the current user's store and decrypts that record with
        // the unwrapped symmetric key.
        val key = releasedKeysPrefs.getCurrentUserReleasedKey(releasedCryptoKey.keyId)
        val decryptedKey = key.decrypt(reEncryptedCryptoKeyBytes)
        return Base64Codec.decode(decryptedKey.decryptedPrivateKeyB64)
    }

    /**
     * Derives a password with PBKDF2 from the active user's QR and the PIN, both as UTF-8. It then
     * CBC-decrypts the Base64 payload from the server with that password. An empty PIN is rejected
     * with NullPointerException before any work, and a null decryption result fails at the final
     * !!.
     */
    fun decryptSymmetricKey(
        response: EncryptedSymmetricKeyResponse,
        releasedKey: EncryptedReleasedKey,
        userPincode: String
    ): ByteArray {
        if (userPincode.isEmpty()) {
            throw NullPointerException("Пин-код не установлен")
        }

        val active_user = userPrefs.requireActiveUser()

        // The IV comes from the record stored under the active user's id and the key id, not from
        // the server response.
        val crypto = releasedKeysPrefs.getReleasedKey(
            active_user.id, releasedKey.keyId
        )
        val password = PBKDF2.c(
            active_user.qrCode.toByteArray(Charsets.UTF_8),
            userPincode.toByteArray(Charsets.UTF_8)
        )
        val payload = Base64Codec.decode(response.valueB64)
        val crypto_iv = Base64.decode(crypto.symmetricKeyIVB64, Base64.NO_WRAP)
        val decryptedSymmetricKey = GostCrypto.decryptWithCbc(password, payload, crypto_iv)
        return decryptedSymmetricKey.value!!
    }

    /**
     * Keeps the active user's keys whose request chain has no failure and whose certificate file
     * exists and is non-empty. It then picks by approval status: the first remaining pair when
     * approved remotely, or the first pair whose request has captain == true when approved in
     * person. Pairs with no request never match, and any other status or an empty list gives null.
     * With [(captain=false, K1), (captain=true, K2)], remote approval returns K1 and in-person
     * approval returns K2.
     */
    fun getValidReleaseKey(): EncryptedReleasedKey? {
        val activeUser = userPrefs.requireActiveUser()
        val keyRequestPairs = releasedKeysPrefs.getActiveKeysWithRequests(activeUser.id)
            .filterNot { it.second.hasFailureInChain() }
            .filter { isKeyNotExpired(it.second) }
        var cuttingEdgePair: Pair<KeyReleaseRequestDto?, EncryptedReleasedKey>? = null
        when(activeUser.approvalStatus) {
            // при удаленном подтверждении выбираем любой.
            ApprovalStatus.APPROVED_REMOTELY -> {
                cuttingEdgePair = keyRequestPairs.firstOrNull()
            }
            // при личном подтверждении ищем капитана в запросах на ключ
            ApprovalStatus.APPROVED_IN_PERSON -> {
                cuttingEdgePair = keyRequestPairs.firstOrNull {
                    it.first?.captain == true
                }
            }
            else -> { Timber.d("AuthUpdateUseCase::getValidReleaseKey() ApprovalStatus=${userPrefs.requireActiveUser().approvalStatus}") }
        }
        return cuttingEdgePair?.second
    }

    /**
     * Applies the same filtering and choice as getValidReleaseKey but returns the request half of
     * the chosen pair. Under remote approval it can therefore return null even when a key was
     * chosen, if that pair carries no request.
     */
    fun getValidReleaseKeyRequest(): KeyReleaseRequestDto? {
        val activeUser = userPrefs.requireActiveUser()
        val keyRequestPairs = releasedKeysPrefs.getActiveKeysWithRequests(activeUser.id)
            .filterNot { it.second.hasFailureInChain() }
            .filter { isKeyNotExpired(it.second) }
        var cuttingEdgePair: Pair<KeyReleaseRequestDto?, EncryptedReleasedKey>? = null
        when(activeUser.approvalStatus) {
            // при удаленном подтверждении выбираем любой.
            ApprovalStatus.APPROVED_REMOTELY -> {
                cuttingEdgePair = keyRequestPairs.firstOrNull()
            }
            // при личном подтверждении ищем капитана в запросах на ключ
            ApprovalStatus.APPROVED_IN_PERSON -> {
                cuttingEdgePair = keyRequestPairs.firstOrNull {
                    it.first?.captain == true
                }
            }
            else -> { Timber.d("AuthUpdateUseCase::getValidReleaseKey() ApprovalStatus=${userPrefs.requireActiveUser().approvalStatus}") }
        }
        return cuttingEdgePair?.first
    }

    /**
     * Only checks that the key's certificate file can be read and is non-empty; no date is parsed.
     * A missing file counts as false, while other read errors are not caught and reach the caller.
     */
    private fun isKeyNotExpired(releasedKey: EncryptedReleasedKey): Boolean {
        return try {
            val certificateFile = releasedKeysPrefs.getCertificateFile(releasedKey.keyId)
            val certificateBytes = certificateFile.readBytes()
            certificateBytes.isNotEmpty()
        } catch (e: FileNotFoundException) {
            false
        }
    }

    /**
     * Chooses the path from isCertificateValid for the active user: a valid stored auth
     * certificate signs through signCertificateOnline, otherwise a released key signs through
     * signCertificateOffline. The privateKeyBytes argument is passed on as the data to be
     * PKCS#7-signed. Both paths send it with gaKid and let handleSignResponse store the result.
     */
    suspend fun signCertificate(gaKid: Int, privateKeyBytes: ByteArray) : Response<SignedAuthCertificateResponse> {

        val activeUserId = userPrefs.requireActiveUser().id
        Timber.d("renew: sign auth key: isAuthCrtOutdated = ${authCrtPrefs.isCertificateValid(activeUserId)}")

        // an outdated auth certificate is signed with a released key instead of the stored one
        return if (!authCrtPrefs.isCertificateValid(userPrefs.requireActiveUser().id)) {
            signCertificateOffline(privateKeyBytes, userPrefs.requireActiveUser().qrCode, gaKid)
        } else {
            signCertificateOnline(privateKeyBytes, userPrefs.requireActiveUser().qrCode, gaKid)
        }
    }

    /**
     * Signs the PDF bytes as PKCS#7 with the given certificate and key, settles which CSR to send,
     * signs that CSR with the same key, and wraps the request in Single.defer. The signing and any
     * temp-meta save happen at once when this method is called. Only the network call waits for
     * subscription, and it runs again with the same body on every subscription.
     */
    fun buildAddKeyRequest(
        digitalSignaturePrivateKeyBytes: ByteArray,
        pdfFile: File,
        gaKid: Int,
        releasedCryptoKey: EncryptedReleasedKey?,
        certificate: ByteArray,
    ): Single<StandardResponseBody> {
        val gostCrypto = GostCrypto
        val result = gostCrypto.signWithPkcs7(
            certificate,
            digitalSignaturePrivateKeyBytes,
            pdfFile.readBytes()
        ).apply {
            // check throws IllegalStateException with this message when signing produced no value,
            // so the !! after it is never reached with null.
            check(value != null) {
                "Не удалось сгенерировать PKCS подпись для .pdf файла ключа"
            }
        }.value!!

        // Temp meta is decrypted with the current PIN. When nothing is stored yet, this instance's
        // key pair copies and csrBytes are saved, so later calls reuse the saved CSR instead of
        // the field.
        val tempMeta = authCrtPrefs.getTempMeta(userPrefs.requireActiveUser(), pinCodeHolder.requirePinCode())
        val csr = if (tempMeta == null) {
            Timber.d("ранее не сохраняли кп обмена, сохраним сгенерированное значение")
            authCrtPrefs.saveTempMeta(
                userPrefs.requireActiveUser(),
                symmetricCipher.getPrivateKey()?.copyOf(),
                symmetricCipher.getPublicKey()?.copyOf(),
                pinCodeHolder.requirePinCode(),
                csrBytes,
                -1
            )
            csrBytes
        } else {
            // Reads temp meta a second time to take its CSR; if that CSR is null, the csr!! below
            // fails with NullPointerException.
            authCrtPrefs.getTempMeta(userPrefs.requireActiveUser(), pinCodeHolder.requirePinCode())?.csr
        }
        Timber.d("renewAuthCrt: addkey: csr = ${csr?.toString(Charsets.UTF_8)}")
        // signId stays null when no released key is given. req carries the CSR as UTF-8 text, and
        // signReq carries a Base64 signature of the CSR bytes by a key built from
        // digitalSignaturePrivateKeyBytes under the user's algorithm. csrSign carries the Base64
        // PKCS#7 of the PDF.
        val body = AddKeyForAuthCertificate.Body(
            userQr = userPrefs.requireActiveUser().qrCode,
            gaKid = gaKid,
            signId = releasedCryptoKey?.keyId,
            req = csr!!.toString(Charsets.UTF_8),
            signReq = Base64Codec.encode(
                GostKeys.createFromPrivateKey(
                    KeyAlgorithm.fromAlgorithmName(userPrefs.requireActiveUser().cryptoAlgorithm),
                    digitalSignaturePrivateKeyBytes,
                    csr
                ).getSignature()!!
            ),
            csrSign = Base64Codec.encode(result),
        )
        return Single.defer { addKeyForAuthCertificate.api.addKeyForAuthCertificate(body) }
    }

    /**
     * Clears temp meta before asking the server for a new auth key, so the next buildAddKeyRequest
     * stores a fresh key pair and CSR. On a 2xx reply with a body, the user and release status are
     * updated on the main dispatcher. A failed reply leaves only the cleared temp meta, and the
     * Retrofit Response is returned either way.
     */
    suspend fun renewAuthKey(): Any? {
        authCrtPrefs.clearTempMeta(userPrefs.requireActiveUser())
        val renewResponse = renewCertificate.api.createAuthKey(
            UpdateSecureConnection.Body(userPrefs.requireActiveUser().qrCode))

        if (renewResponse.isSuccessful) {
            val response = renewResponse.body()
            if (response != null) {
                withContext(Dispatchers.Main) {
                    startRenewAuthKeyChain(response)
                }
            } else {
                Timber.e("renewUseCase: renew: response is success but result is null")
            }
        }
        return renewResponse
    }

    /**
     * Requires the stored auth certificate file under the storage dir and throws
     * FileNotFoundException before any decryption when it is absent. The private key comes from
     * the stored certificate decrypted with the PIN, and the file bytes act as the signer
     * certificate. The PKCS#7 result is sent as signedPdfB64, and the reply is handled and
     * returned whether or not it succeeded.
     */
    private suspend fun signCertificateOnline(certificate: ByteArray, userQr: String, gaKtId: Int) : Response<SignedAuthCertificateResponse> {

        val gostCrypto = GostCrypto
        val userId = userPrefs.requireActiveUser().id
        val filepath = listOf(authCrtPrefs.getStorageDir().toString(), AuthCertificateStore.certificateFileName(userId)).joinToString(
            separator = File.separator
        )
        val file = File(filepath)
        if (!file.exists()) throw FileNotFoundException("Сертификат аутентификации не создан, требуется подтверждение личности")

        val privateKey = authCrtPrefs.getDecryptedCertificate(
            currentUser = userPrefs.requireActiveUser(),
            userSecretForDecryption = pinCodeHolder.requirePinCode(),
        ).decryptedPrivateKeyBytes

        val result = gostCrypto.signWithPkcs7(
            excerptPrivateKey = file.readBytes(),
            privateKey = privateKey,
            data = certificate,
        ).apply {
            check(value != null) {
                "Не удалось сгенерировать PKCS подпись для .pdf файла ключа"
            }
        }.value!!

        val signAuthKeyResp = signAuthCertificate.api.signAuthCertificate(
            body = SignAuthCertificate.Body(
                userQr = userQr,
                gaKid = gaKtId,
                signedPdfB64 = Base64Codec.encode(result),
            ),
        )
        handleSignResponse(signAuthKeyResp, gaKtId)
        return signAuthKeyResp
    }

    /**
     * Fails with the localized no-valid-key message when getValidReleaseKey finds nothing.
     * Otherwise the chosen key's certificate file, together with its private key recovered over
     * the network by fetchReEncryptedKey, signs the data. Any HTTP or decryption failure there is
     * thrown before the sign request is sent.
     */
    private suspend fun signCertificateOffline(certificate: ByteArray, userQr: String, gaKtId: Int): Response<SignedAuthCertificateResponse> {

        val gostCrypto = GostCrypto
        // The certificate file is taken from the chosen released key, which may have no request.
        val validReleasedKey = getValidReleaseKey() ?: throw Exception(context.getString(R.string.fragment_sign_auth_key_no_valid_key_error))
        val certificateFile = releasedKeysPrefs.getCertificateFile(validReleasedKey.keyId)
        val privateKeyBytes = fetchReEncryptedKey(validReleasedKey)
        val result = gostCrypto.signWithPkcs7(
            certificateFile.readBytes(),
            privateKeyBytes,
            certificate)
            .apply {
                check(value != null) {
                    "Не удалось сгенерировать PKCS подпись для .pdf файла ключа"
                }
            }.value!!

        val signAuthKeyOfflineResp = signAuthCertificate.api.signAuthCertificate(
            body = SignAuthCertificate.Body(
                userQr = userQr,
                gaKid = gaKtId,
                signedPdfB64 = Base64Codec.encode(result),
            ),
        )
        handleSignResponse(signAuthKeyOfflineResp, gaKtId)
        return signAuthKeyOfflineResp
    }

    /**
     * Acts only on a 2xx reply with a body; otherwise nothing is stored, and the caller sees the
     * outcome in the returned Response. The key pair saved with the new keyId is read from temp
     * meta, so temp meta must still exist here. Any missing part of it reaches saveCertificate as
     * null, and clearing it is the last step.
     */
    private fun handleSignResponse(
        response: Response<SignedAuthCertificateResponse>,
        gaKid: Int
    ) {
        if(response.isSuccessful) {
            val signedCrt = response.body()
            if(signedCrt != null) {
                val activeUserId = userPrefs.requireActiveUser().id
                authCrtPrefs.saveRenewAwaiting(activeUserId, false)
                authCrtPrefs.saveCertificate(
                    userPrefs.requireActiveUser(),
                    signedCrt.keyId,
                    authCrtPrefs.getTempMeta(
                        userPrefs.requireActiveUser(),
                        pinCodeHolder.requirePinCode())?.decryptedAuthCertificate?.decryptedPrivateKeyBytes?.copyOf(),
                    authCrtPrefs.getTempMeta(
                        userPrefs.requireActiveUser(),
                        pinCodeHolder.requirePinCode())?.decryptedAuthCertificate?.publicKeyBytes?.copyOf(),
                    pinCodeHolder.requirePinCode()
                )
                // The certificate is written as the bytes of its Base64 string, under the same
                // file name and storage dir that signCertificateOnline looks up.
                val inputStream = signedCrt.crtInBase64.toByteArray().inputStream()
                FileUtils.saveFile("${AuthCertificateStore.certificateFileName(userPrefs.requireActiveUser().id)}", inputStream, authCrtPrefs.getStorageDir())
                // Stores the current epoch milliseconds as a decimal string.
                prefsManager.putString(Keys.LAST_CRT_CHAIN_CHECK_TIMESTAMP, System.currentTimeMillis().toString())
                authCrtPrefs.saveReleaseStatus(userPrefs.requireActiveUser().id, UpToDate(gaKid))
                authCrtPrefs.clearTempMeta(userPrefs.requireActiveUser())
            } else {
                Timber.e("renewUseCase:signKey: response is success but result is null")
            }
        }
    }

    /**
     * On a 2xx reply with a body, records KeyEnded(gaKid), decodes the Base64 result into a PDF
     * saved as <userId>_transient_auth_file.pdf in the certificate storage dir, and clears the
     * renew-awaiting flag. The status is saved before the file is written, so an exception while
     * decoding or saving leaves KeyEnded recorded without the PDF.
     */
    suspend fun endRenewAuthCertificate(gaKid: Int): Response<AuthEndKeyResponse> {
        val endAuthKeyResp = endRenewAuthCertificate.api.endRenewAuthCertificate(
            EndRenewAuthCertificate.Body(
                userQr = userPrefs.requireActiveUser().qrCode,
                gaKid = gaKid
            )
        )
        if (endAuthKeyResp.isSuccessful) {
            val authEndKey = endAuthKeyResp.body()
            if (authEndKey != null) {
                val pdfOfCsrB64 = authEndKey.result
                authCrtPrefs.saveReleaseStatus(userPrefs.requireActiveUser().id, KeyEnded(gaKid))

                val inputStream = ByteArrayInputStream(Base64Codec.decode(pdfOfCsrB64))
                FileUtils.saveFile("${userPrefs.requireActiveUser().id}_transient_auth_file.pdf", inputStream, authCrtPrefs.getStorageDir())
                authCrtPrefs.saveRenewAwaiting(userPrefs.requireActiveUser().id, false)
            } else {
                Timber.e("renewUseCase:endkey: response is success but result is null")
            }
        }
        return endAuthKeyResp
    }

    private suspend fun startRenewAuthKeyChain(newAuthKeyResponse: NewAuthKeyResponse) {
        // The user takes the subject of the new request, is activated again, and the renewal is
        // marked started with its request id.
        val activeUser = userPrefs.requireActiveUser()
        // The copy keeps every other field of the user as read just before, replacing only
        // subjectInfo.
        userPrefs.updateUser(activeUser.copy(subjectInfo = newAuthKeyResponse.subjectInfo))
        userPrefs.activateUserByQr(userPrefs.requireActiveUser().id)
        authCrtPrefs.saveReleaseStatus(userPrefs.requireActiveUser().id, RenewStarted(newAuthKeyResponse.requestId))
    }

    /**
     * Records KeyAdded(gaKid) whenever success is non-null, whether true or false. With success
     * null, it records only when error is an HttpException whose parsed error type is NOTREADY;
     * any other error, or none, is logged and the method returns. For gaKid 5, success=null with a
     * NOTREADY HttpException saves KeyAdded(5), while success=null with a timeout exception saves
     * nothing.
     */
    fun handleAddKeyResult(
        success: Boolean?,
        error: Throwable?,
        gaKid: Int
    ) {
        if (success == null) {//сохраняем значение кп обмена и статус только если не ушли в дополнительные подписи
            if (!(error is HttpException &&
                error.response()?.let {
                    ResponseError.fromResponse(it).errorType()
                } == ResponseError.Type.NOTREADY)) {
                Timber.d("addKey not succeded, error =$error")
                return
            }
        }
        Timber.d("addKey succeded -> сохраняем кп и статус")
        authCrtPrefs.saveReleaseStatus(
                    userPrefs.requireActiveUser().id, KeyAdded(gaKid)
                )
    }

}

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
import app.collections.CollectionUtils
import app.collections.Pair2
import app.coroutine.CoroutineLauncher
import app.credential.util.Base64Codec
import app.credential.util.FileUtils
import app.crypto.gost.GostCrypto
import app.documents.FragmentDependencies
import app.keyrelease.ReleasedKeyStore
import app.crypto.gost.KeyAlgorithm
import me.sign.core.storage.PrefsManager
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.work2.ConstantCall
import gost.GostKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sign.core.domain.remote.fetch.ResponseError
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
import me.sign.core.storage.auth_certificate.UpToDate
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import retrofit2.HttpException
import retrofit2.Response
import ru.lissi.lccrypto.PBKDF2
import timber.log.Timber
import user.details.ApprovalStatus
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

class AuthCertificateRenewal(
    val context: Context,
    val userPrefs: UserPrefsRepository,
    val authCrtPrefs: AuthCertificateStore,
    private val releasedKeysPrefs: ReleasedKeyStore,
    private val prefsManager: PrefsManager,
    private val fetchCryptoKey: FragmentDependencies,
    fetchUpdateSecureConnection: UpdateSecureConnectionFetcher,
    private val renewCertificate: UpdateSecureConnectionStore,
    private val pinCodeHolder: UserPinCodeHolder,
    private val addKeyForAuthCertificate: AuthRequestStore,
    private val endRenewAuthCertificate: EndRenewAuthCertificateStore,
    private val signAuthCertificate: SignAuthCertificateStore,
    val pdfOfCsrForAuthCertificate: PdfOfCsrStore
) {

    /**
     * Built once per instance from the active user's algorithm and QR code, so an active user must
     * exist at construction. The same pair is saved to temp meta on every call.
     */
    val symmetricCipher = GostKeys.createKeyPair(KeyAlgorithm.fromAlgorithmName(userPrefs.requireActiveUser().cryptoAlgorithm), userPrefs.requireActiveUser().qrCode.toByteArray())
    var csrBytes: ByteArray? = null

    private suspend fun fetchReEncryptedKey(
        releasedCryptoKey: EncryptedReleasedKey
    ): ByteArray {
        val reEncryptCryptoKeyResponse = fetchCryptoKey.api.reEncryptSymmetricKey(
            body = FetchCryptoKey.ReEncryptSymmetricKeyBody(
                qrCode = userPrefs.requireActiveUser().qrCode,
                keyId = releasedCryptoKey.keyId
            )
        )

        // Non-2xx responses throw HttpException. A 2xx response with no body throws with the raw
        // response text.
        if (!reEncryptCryptoKeyResponse.isSuccessful) throw HttpException(reEncryptCryptoKeyResponse)

        val reEncryptedCryptoKey = reEncryptCryptoKeyResponse.body()
            ?: throw Exception(reEncryptCryptoKeyResponse.raw().toString())
        // There are two layers. The server's re-encrypted value is first opened with a password
        // derived from the QR code and PIN, then the user's released key decrypts it into Base64
        // key bytes.
        val reEncryptedCryptoKeyBytes = decryptSymmetricKey(
            reEncryptedCryptoKey, releasedCryptoKey, pinCodeHolder.requirePinCode()
        )
        val key = releasedKeysPrefs.getCurrentUserReleasedKey(releasedCryptoKey.keyId)
        val decryptedKey = key.decrypt(reEncryptedCryptoKeyBytes)
        return Base64Codec.decode(decryptedKey.keyBytes)
    }

    private fun decryptSymmetricKey(
        response: EncryptedSymmetricKeyResponse,
        releasedKey: EncryptedReleasedKey,
        userPincode: String
    ): ByteArray {
        // An empty PIN is rejected before any key derivation.
        if (userPincode.isEmpty()) {
            throw NullPointerException("Пин-код не установлен")
        }

        val active_user = userPrefs.requireActiveUser()

        val crypto = releasedKeysPrefs.getReleasedKey(
            active_user.id, releasedKey.keyId
        )
        // The QR code is the first argument and the PIN the second, both as UTF-8 bytes. Swapping
        // them yields a different password.
        val password = PBKDF2.c(
            active_user.qrCode.toByteArray(Charsets.UTF_8),
            userPincode.toByteArray(Charsets.UTF_8)
        )
        val payload = Base64Codec.decode(response.valueB64)
        // The IV uses Android Base64 with NO_WRAP, while the payload goes through Base64Codec.
        val crypto_iv = Base64.decode(crypto.symmetricKeyIVB64, Base64.NO_WRAP)
        val decryptedSymmetricKey = GostCrypto.decryptWithCbc(password, payload, crypto_iv)
        return decryptedSymmetricKey.result
    }

    /**
     * Keeps only pairs without a failure in their chain and with a non-empty certificate file.
     * Remote approval accepts any one of them. In-person approval requires a request marked
     * captain. Any other status logs and returns null.
     */
    private fun getValidReleaseKey(): EncryptedReleasedKey? {
        val activeUser = userPrefs.requireActiveUser()
        val keyRequestPairs = releasedKeysPrefs.pairKeysWithRequests(activeUser.id)
            .filterNot { it.key.hasFailureInChain() }
            .filter { isKeyNotExpired(it.key) }
        var cuttingEdgePair: Pair2? = null
        when(activeUser.approvalStatus) {
            // при удаленном подтверждении выбираем любой.
            ApprovalStatus.APPROVED_REMOTELY -> {
                cuttingEdgePair = CollectionUtils.pickOne(keyRequestPairs)
            }
            // при личном подтверждении ищем капитана в запросах на ключ
            ApprovalStatus.APPROVED_IN_PERSON -> {
                cuttingEdgePair = keyRequestPairs.firstOrNull {
                    it.request?.captain == true
                }
            }
            else -> { Timber.a("AuthUpdateUseCase::getValidReleaseKey() ApprovalStatus=${userPrefs.requireActiveUser().approvalStatus}") }
        }
        return cuttingEdgePair?.key
    }

    /**
     * Applies the same filters and approval rules as getValidReleaseKey, but returns the request
     * side of the chosen pair.
     */
    private fun getValidReleaseKeyRequest(): KeyReleaseRequestDto? {
        val activeUser = userPrefs.requireActiveUser()
        val keyRequestPairs = releasedKeysPrefs.pairKeysWithRequests(activeUser.id)
            .filterNot { it.key.hasFailureInChain() }
            .filter { isKeyNotExpired(it.key) }
        var cuttingEdgePair: Pair2? = null
        when(activeUser.approvalStatus) {
            // при удаленном подтверждении выбираем любой.
            ApprovalStatus.APPROVED_REMOTELY -> {
                cuttingEdgePair = CollectionUtils.pickOne(keyRequestPairs)
            }
            // при личном подтверждении ищем капитана в запросах на ключ
            ApprovalStatus.APPROVED_IN_PERSON -> {
                cuttingEdgePair = keyRequestPairs.firstOrNull {
                    it.request?.captain == true
                }
            }
            else -> { Timber.a("AuthUpdateUseCase::getValidReleaseKey() ApprovalStatus=${userPrefs.requireActiveUser().approvalStatus}") }
        }
        return cuttingEdgePair?.request
    }

    /**
     * Only the presence of a non-empty certificate file is checked, with no date check. A missing
     * file counts as expired.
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

    suspend fun signCertificate(gaKid: Int, privateKeyBytes: ByteArray) : Response<SignedAuthCertificateResponse> {

        val activeUserId = userPrefs.requireActiveUser().id
        Timber.d("renew: sign auth key: isAuthCrtOutdated = ${authCrtPrefs.isCertificateValid(activeUserId)}")

        // an outdated auth certificate is signed with a released key instead of the stored one
        return if (authCrtPrefs.isCertificateValid(userPrefs.requireActiveUser().id)) {
            signCertificateOffline(privateKeyBytes, userPrefs.requireActiveUser().qrCode, gaKid)
        } else {
            signCertificateOnline(privateKeyBytes, userPrefs.requireActiveUser().qrCode, gaKid)
        }
    }

    private fun buildAddKeyRequest(
        digitalSignaturePrivateKeyBytes: ByteArray,
        pdfFile: File,
        gaKid: Int,
        releasedCryptoKey: EncryptedReleasedKey?,
        certificate: ByteArray,
    ): ConstantCall {
        val gostCrypto = GostCrypto
        val result = gostCrypto.signWithPkcs7(
            certificate,
            digitalSignaturePrivateKeyBytes,
            pdfFile.readBytes()
        ).apply {
            checkIfFailed(
                "Не удалось сгенерировать PKCS подпись для .pdf файла ключа"
            )
        }.result

        val tempMeta = authCrtPrefs.getTempMeta(userPrefs.requireActiveUser(), pinCodeHolder.requirePinCode())
        // The first call stores the constructor-generated exchange key pair together with
        // csrBytes, with -1 as the last argument. Later calls reuse the stored CSR, so repeated
        // add-key attempts send the same CSR.
        val csr = if (tempMeta == null) {
            Timber.d("ранее не сохраняли кп обмена, сохраним сгенерированное значение")
            authCrtPrefs.saveTempMeta(
                userPrefs.requireActiveUser(),
                symmetricCipher.getPrivateKeyBytes()?.copyOf(),
                symmetricCipher.getPublicKeyBytes()?.copyOf(),
                pinCodeHolder.requirePinCode(),
                csrBytes,
                -1
            )
            csrBytes
        } else {
            authCrtPrefs.getTempMeta(userPrefs.requireActiveUser(), pinCodeHolder.requirePinCode())?.csr
        }
        Timber.d("renewAuthCrt: addkey: csr = ${csr?.toString(Charsets.UTF_8)}")
        val body = AddKeyForAuthCertificate.Body(
            qrCode = userPrefs.requireActiveUser().qrCode,
            gaKid = gaKid,
            digitalSignatureKeyId = releasedCryptoKey?.keyId,
            csrB64 = csr!!.toString(Charsets.UTF_8),
            digitalSignaturePublicKey = Base64Codec.encode(
                GostKeys.createFromPrivateKey(
                    KeyAlgorithm.fromAlgorithmName(userPrefs.requireActiveUser().cryptoAlgorithm),
                    digitalSignaturePrivateKeyBytes,
                    csr
                ).getEncodedPublicKey()!!
            ),
            pdfFileB64 = Base64Codec.encode(result),
        )
        return ConstantCall({ addKeyForAuthCertificate.api.addKeyForAuthCertificate(body) }, 0)
    }

    /**
     * Drops any stored temp meta first, so this renewal generates and saves a new CSR and exchange
     * key pair instead of reusing those of an earlier attempt.
     */
    suspend fun renewAuthKey(): Any? {
        authCrtPrefs.clearTempMeta(userPrefs.requireActiveUser())
        val renewResponse = renewCertificate.api.createAuthKey(
            UpdateSecureConnection.Body(userPrefs.requireActiveUser().qrCode))

        if (renewResponse.isSuccessful) {
            val response = renewResponse.body()
            if (response != null) {
                // The chain runs on the Main dispatcher. The raw response is returned whether or
                // not the chain ran, and a non-2xx response does not throw.
                withContext(Dispatchers.Main) {
                    startRenewAuthKeyChain(response)
                }
            } else {
                Timber.b("renewUseCase: renew: response is success but result is null")
            }
        }
        return renewResponse
    }

    private suspend fun signCertificateOnline(certificate: ByteArray, userQr: String, gaKtId: Int) : Response<SignedAuthCertificateResponse> {

        val gostCrypto = GostCrypto
        val userId = userPrefs.requireActiveUser().id
        val filepath = listOf(authCrtPrefs.getStorageDir().toString(), AuthCertificateStore.certificateFileName(userId)).joinToString(
            separator = File.separator
        )
        val file = File(filepath)
        // Renewal signs with the existing auth certificate file and cannot proceed without it.
        if (!file.exists()) throw FileNotFoundException("Сертификат аутентификации не создан, требуется подтверждение личности")

        val privateKey = authCrtPrefs.getDecryptedCertificate(
            user = userPrefs.requireActiveUser(),
            userPinCode = pinCodeHolder.requirePinCode(),
        ).getDecryptedPrivateKeyBytes()

        // Here certificate is the data being signed. The signing certificate is the stored file.
        val result = gostCrypto.signWithPkcs7(
            certificate = file.readBytes(),
            privateKey = privateKey,
            data = certificate,
        ).apply {
            checkIfFailed(
                "Не удалось сгенерировать PKCS подпись для .pdf файла ключа"
            )
        }.result

        val signAuthKeyResp = signAuthCertificate.api.signAuthCertificate(
            body = SignAuthCertificate.Body(
                qrCode = userQr,
                gaKid = gaKtId,
                pdfFileB64 = Base64Codec.encode(result),
            ),
        )
        handleSignResponse(signAuthKeyResp, gaKtId)
        return signAuthKeyResp
    }

    private suspend fun signCertificateOffline(certificate: ByteArray, userQr: String, gaKtId: Int): Response<SignedAuthCertificateResponse> {

        val gostCrypto = GostCrypto
        val validKeyRequest = getValidReleaseKeyRequest()
        // Throws a NullPointerException when no key/request pair qualifies, before the clearer
        // error on the next line can be raised.
        val certificateFile = releasedKeysPrefs.getCertificateFile(validKeyRequest!!.releasedKeyId)
        val validReleasedKey = getValidReleaseKey() ?: throw Exception(context.getString(R.string.fragment_sign_auth_key_no_valid_key_error))
        val privateKeyBytes = fetchReEncryptedKey(validReleasedKey)
        val result = gostCrypto.signWithPkcs7(
            certificateFile.readBytes(),
            privateKeyBytes,
            certificate)
            .apply {
                checkIfFailed(
                    "Не удалось сгенерировать PKCS подпись для .pdf файла ключа"
                )
            }.result

        val signAuthKeyOfflineResp = signAuthCertificate.api.signAuthCertificate(
            body = SignAuthCertificate.Body(
                qrCode = userQr,
                gaKid = gaKtId,
                pdfFileB64 = Base64Codec.encode(result),
            ),
        )
        handleSignResponse(signAuthKeyOfflineResp, gaKtId)
        return signAuthKeyOfflineResp
    }

    private fun handleSignResponse(
        response: Response<SignedAuthCertificateResponse?>,
        gaKid: Int
    ) {
        if(response.isSuccessful) {
            val signedCrt = response.body()
            if(signedCrt != null) {
                val activeUserId = userPrefs.requireActiveUser().id
                // Order matters here. saveCertificate reads the new key pair from temp meta, so
                // clearTempMeta must stay the last step.
                authCrtPrefs.saveRenewAwaiting(activeUserId, false)
                authCrtPrefs.saveCertificate(
                    userPrefs.requireActiveUser(),
                    signedCrt.keyId,
                    authCrtPrefs.getTempMeta(
                        userPrefs.requireActiveUser(),
                        pinCodeHolder.requirePinCode())?.decryptedAuthCertificate?.getDecryptedPrivateKeyBytes()?.copyOf(),
                    authCrtPrefs.getTempMeta(
                        userPrefs.requireActiveUser(),
                        pinCodeHolder.requirePinCode())?.decryptedAuthCertificate?.getPublicKeyBytes()?.copyOf(),
                    pinCodeHolder.requirePinCode()
                )
                // The certificate is written as the bytes of its Base64 text, not decoded.
                val inputStream: InputStream = signedCrt.crtInBase64.toByteArray().inputStream()
                FileUtils.saveFile("${AuthCertificateStore.certificateFileName(userPrefs.requireActiveUser().id)}", inputStream, authCrtPrefs.getStorageDir())
                // Stored as epoch milliseconds in string form.
                prefsManager.putString(Keys.LAST_CRT_CHAIN_CHECK_TIMESTAMP, System.currentTimeMillis().toString())
                authCrtPrefs.saveReleaseStatus(userPrefs.requireActiveUser().id, UpToDate(gaKid))
                authCrtPrefs.clearTempMeta(userPrefs.requireActiveUser())
            } else {
                Timber.b("renewUseCase:signKey: response is success but result is null")
            }
        }
    }

    suspend fun endRenewAuthCertificate(gaKid: Int): Response<AuthEndKeyResponse> {
        val endAuthKeyResp = endRenewAuthCertificate.api.endRenewAuthCertificate(
            EndRenewAuthCertificate.Body(
                qrCode = userPrefs.requireActiveUser().qrCode,
                gaKid = gaKid
            )
        )
        if (endAuthKeyResp.isSuccessful) {
            val authEndKey = endAuthKeyResp.body()
            if (authEndKey != null) {
                val pdfOfCsrB64 = authEndKey.result
                // KeyEnded is saved before the PDF is written. The file name is the same one used
                // by the APPROVED branch, so this overwrites it.
                authCrtPrefs.saveReleaseStatus(userPrefs.requireActiveUser().id, KeyEnded(gaKid))

                val inputStream: InputStream = ByteArrayInputStream(Base64Codec.decode(pdfOfCsrB64))
                FileUtils.saveFile("${userPrefs.requireActiveUser().id}_transient_auth_file.pdf", inputStream, authCrtPrefs.getStorageDir())
                authCrtPrefs.saveRenewAwaiting(userPrefs.requireActiveUser().id, false)
            } else {
                Timber.b("renewUseCase:endkey: response is success but result is null")
            }
        }
        return endAuthKeyResp
    }

    private suspend fun startRenewAuthKeyChain(newAuthKeyResponse: NewAuthKeyResponse) {
        val pemB64 = newAuthKeyResponse.pemB64

        val digitalSignaturePrivateKeyBytes =
            userPrefs.requireActiveUser().digitalSignaturePrivateKeyBytes()
        val gostCrypto = GostCrypto

        CertChainTask<Response<Any?>>(
            1,
            renewCertificate
        ).thenRun(
            this.context
        )
        val cruptoKeys = userPrefs.requireActiveUser().cryptoKeys
        // A released key is looked up only when the user holds crypto keys. Otherwise the key id
        // sent to the server stays null.
        val releasedCryptoKey: EncryptedReleasedKey? = if(cruptoKeys.isNotEmpty()) {
            gostCrypto.freeWork?.forceExecute {
                getValidReleaseKey()
            }
        } else null

        CertChainTask<Response<Any?>>(
            1,
            renewCertificate
        ).thenRun(
            this.context
        )

        val gostCertificate = gostCrypto.root.pemToGostCertificate(pemB64)
            .apply {
                checkIfFailed("Не удалось перевести PEM в ГОСТ сертификат")
            }.result

        val userSymmetricKeys = authCrtPrefs.getDecryptedCertificate(
            userPrefs.requireActiveUser(),
            pinCodeHolder.requirePinCode()
        )

        CertChainTask<Response<Any?>>(
            1,
            renewCertificate
        ).thenRun(
            this.context
        )

        val cuttingEdge = SF.ratchetRoyale(userSymmetricKeys.getDecryptedPrivateKeyBytes(), gostCrypto.newGCE().createGKE(gostCertificate), context)

        CertChainTask<Response<Any?>>(
            1,
            renewCertificate
        ).thenRun(
            this.context
        )

        val encryptedPrivateKey = gostCrypto.encryptPrivateKeyEncryptKey(
            cuttingEdge.getPrivateKeyEncryptKeyIv(),
            cuttingEdge.getCertificateEncryptKey(),
            gostCertificate,
        ).apply {
            checkIfFailed("Не удалось сгенерировать контейнер для приватного ключа")
        }.result

        CertChainTask<Response<Any?>>(
            1,
            renewCertificate
        ).thenRun(
            this.context
        )

        GostCrypto.destroyKekKeys(
            cuttingEdge.getPrivateKeyEncryptKeyIv().joinToString(""),
            cuttingEdge.getKek().joinToString(""),
            cuttingEdge.getCertificateEncryptKey().joinToString("")
        ).apply {
            checkIfFailed(
                "Производим очистку использованных ключей Gost для ключа подписи"
            )
        }.result

        CertChainTask<Response<Any?>>(
            1,
            renewCertificate
        ).thenRun(
            this.context
        )

        val gostConverter = gostCrypto.converter
        val binaryKey = GostKeys.createFromPrivateKey(
            KeyAlgorithm.fromAlgorithmName(userPrefs.requireActiveUser().cryptoAlgorithm),
            digitalSignaturePrivateKeyBytes
        ).getEncodedPublicKey()

        val csr = gostConverter.createCsr(
            keypair = ConvertedKeys(
                privateKey = digitalSignaturePrivateKeyBytes,
                publicKey = binaryKey

            ),
            qrCode = userPrefs.requireActiveUser().qrCode
        )
        // Kept in the field so buildAddKeyRequest can persist it on its first run.
        csrBytes = csr.csrString.toByteArray()
        val pdfOfCsrResp = pdfOfCsrForAuthCertificate.api.pdfOfCsr(
            body = PdfForAuthCertificate.Body(
                qrCode = userPrefs.requireActiveUser().qrCode,
                keyId = releasedCryptoKey?.keyId,
                csrB64 = csr.b64,
                pubKeyId = 1,
                certificateEncryptKeyB64 = Base64Codec.encode(cuttingEdge.getCertificateEncryptKey()),
                privateKeyEncryptKeyIVB64 = Base64Codec.encode(cuttingEdge.getPrivateKeyEncryptKeyIv()),
                privateKeyB64 = Base64Codec.encode(encryptedPrivateKey)
            ),
            requester = 0
        )

        CertChainTask<Response<Any?>>(
            1,
            renewCertificate
        ).thenRun(
            this.context
        )

        handlePdfOfCsrResponse(pdfOfCsrResp, csr.csrString.toByteArray(), digitalSignaturePrivateKeyBytes, newAuthKeyResponse, releasedCryptoKey)

    }

    private suspend fun handlePdfOfCsrResponse(
        pdfOfCsrResp: Response<PdfOfCsrForAuthCertificateResponse?>,
        csrBytes: ByteArray,
        digitalSignaturePrivateKeyBytes: ByteArray,
        newAuthKeyResponse: NewAuthKeyResponse,
        releasedCryptoKey: EncryptedReleasedKey?
    ) {
        if(pdfOfCsrResp.isSuccessful) {

            val pdfOfCsrResponse = pdfOfCsrResp.body()
            if (pdfOfCsrResponse != null) {

                println("pdfOfCsrResponse ${pdfOfCsrResponse.responseType}")

                when(pdfOfCsrResponse.responseType) {

                    // если подпись действительно нужно поставить у сотрудника от лица ЮЛ
                    PdfForAuthCrtResponseType.APPROVED -> {
                        val pdfB64 = pdfOfCsrResponse.pdfB64
                        authCrtPrefs.saveTempMeta(userPrefs.requireActiveUser(), symmetricCipher.getPrivateKeyBytes(), symmetricCipher.getPublicKeyBytes(), pinCodeHolder.requirePinCode(), pdfBytes = Base64Codec.decode(pdfB64))

                        val inputStream: InputStream = ByteArrayInputStream(Base64Codec.decode(pdfB64))
                        FileUtils.saveFile("${userPrefs.requireActiveUser().id}_transient_auth_file.pdf", inputStream, authCrtPrefs.getStorageDir())
                        // store flag
                        authCrtPrefs.saveRenewAwaiting(userPrefs.requireActiveUser().id, true)
                        println(pdfOfCsrResponse.keyChainStatus)
                        // Throws Resources.NotFoundException when keyChainStatus matches no known
                        // status name.
                        handleReleasedKeyStatus(pdfOfCsrResponse)
                    }

                    // сотрудник выпустил доверенность
                    PdfForAuthCrtResponseType.NOT_APPROVED -> {
                        authCrtPrefs.saveReleaseStatus(userPrefs.requireActiveUser().id, KeyEnded(pdfOfCsrResponse.gaKid))
                        handleReleasedKeyStatus(pdfOfCsrResponse)
                    }

                    // продолжение цепочки
                    PdfForAuthCrtResponseType.CRT_DID_NOT_RELEASE_A_KEY -> {
                        authCrtPrefs.saveRenewAwaiting(userPrefs.requireActiveUser().id, false)
                        println("байпасим создание доверенности")
                        // Passing false rather than null records KeyAdded before the add-key
                        // request below has been sent.
                        handleAddKeyResult(false, null, pdfOfCsrResponse.gaKid)
                        // The add-key request is launched and not awaited, so this handler returns
                        // before its result is known.
                        CoroutineLauncher().backgroundAsync {
                            val addKeyResp = buildAddKeyRequest(
                                digitalSignaturePrivateKeyBytes = digitalSignaturePrivateKeyBytes,
                                pdfFile = userPrefs.requireActiveUser().transientFileOutRequest!!,
                                gaKid = pdfOfCsrResponse.gaKid,
                                releasedCryptoKey = releasedCryptoKey,
                                certificate = csrBytes
                            ).await().executeSync()
                            handleAddKeyResult(addKeyResp?.isSuccessful, addKeyResp?.errorBody(), pdfOfCsrResponse.gaKid)
                        }
                    }

                    else -> {
                        // Other response types leave stored status and flags unchanged.
                        println("not impl")
                    }
                }
            } else {
                Timber.b("signChain: gaCrt: response is success but result is null")
            }
        }

    }

    private fun handleAddKeyResult(
        success: Boolean?,
        error: Throwable?,
        gaKid: Int
    ) {
        // Status is withheld only when success is null and the error is not an HTTP response whose
        // error type is NOTREADY. Any non-null success, including false, records KeyAdded, and so
        // does a NOTREADY error.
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

    private fun handleReleasedKeyStatus(pdfOfCsrResp: KeyChainStatusResponse) {
        authCrtPrefs.saveReleaseStatus(
            userPrefs.requireActiveUser().id,
            mapKeyReleasedToKeyStatus(pdfOfCsrResp)
                ?: throw Resources.NotFoundException("status not found")
        )
    }

    /**
     * Matching compares keyChainStatus with each enum name exactly, so case matters. No match
     * returns null.
     */
    private fun mapKeyReleasedToKeyStatus(dataBase: KeyChainStatusResponse): ReleasedCrtStatus? {
        var ret = dataBase.keyChainStatus.let {
            var mappingResult: ReleasedCrtStatus? = null
            for (keyReleased in values()) {
                if (it == keyReleased.name) {
                    mappingResult = when(keyReleased) {
                        APPROVED -> CreatingAuthCertificatePending(dataBase.gaKid)
                        CRT_DID_NOT_RELEASE_A_KEY -> CertificateWasntReleased(dataBase.gaKid)
                        KEY_ADDED -> KeyAdded(dataBase.gaKid)
                        KEY_IS_ADMITTED -> KeyAdmitted(dataBase.gaKid)
                        SENT_CERTIFICATE -> SentCertificate(dataBase.gaKid)
                        ENDED_CHAIN -> KeyEnded(dataBase.gaKid)
                        FAILED_CHAIN -> KeyChainFailed(dataBase.gaKid)
                    }
                    mappingResult
                }
            }
            mappingResult
        }
        return ret
    }
}

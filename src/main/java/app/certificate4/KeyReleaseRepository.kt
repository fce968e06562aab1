/*
 * Drives the release of a certificate for a key request in steps, with each network call run
 * through a bound presenter on the IO dispatcher. awaitRelease builds a key pair for the request's
 * algorithm and a CSR PEM, keeps both in fields, and asks the server to turn the CSR into a PDF.
 * uploadFile passes that key pair and PEM, with a PDF file, to begin the release, and marks the
 * request with status number 10 on success. fetchStatus downloads the released PDF, re-saves any
 * record stored under the request id and writes the PDF to the certificate directory.
 * sendSignature reads that PDF back, signs it, moves the stored key to the server's key id and
 * sets the linked request to status number 0. bindRepository must run first, because with no
 * presenter the suspend methods return null without sending anything.
 */
package app.certificate4

import android.content.Context
import app.credential.util.Base64Codec
import app.credential.util.FileUtils
import app.credential.util.SubjectInfoFormatter
import app.crypto.gost.GostCrypto
import app.crypto.gost.KeyAlgorithm
import app.crypto.gost.ErrorState
import app.fensavia.ObjectIdentifiers
import app.auth.certstore.AuthCertificateStore
import app.keyrelease.ReleasedKeyStore
import app.errors.ErrorReporter
import app.sync2.FetchStatusRepository
import app.user.UserPrefsRepository
import gost.GostKeyPair
import gost.KeyResult
import gost.KeyGenResult
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchBeginKeyRelease
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchEndKeyRelease
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchSignKeyRelease
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchBeginKeyRelease.BodyPDFOfCSR
import me.sign.core.domain.remote.fetch.api_key_request_release.FetchEndKeyRelease.Body
import me.sign.core.domain.remote.fetch.api_key_request_release.response.ReleasedKeyCertificateFilesNewResponse
import me.sign.core.domain.remote.fetch.api_key_request_release.response.SignKeyCompanyNewResponse
import me.sign.core.storage.released_keys.entities.EncryptedReleasedKey
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import retrofit2.Response
import timber.log.Timber
import java.io.File
import java.io.FileNotFoundException

/**
 * Репозиторий для получения сертификата по заявке на выпуск ЭЦП
 */
class KeyReleaseRepository(
    private val fetchBeginKeyRelease: FetchBeginKeyRelease,
    private val userPrefs: UserPrefsRepository,
    private val fetchStatusAndKeyRequests: FetchStatusRepository,
    private val fetchEndKeyRelease: FetchEndKeyRelease,
    private val releasedKeysPrefs: ReleasedKeyStore,
    private val fetchSignKeyRelease: FetchSignKeyRelease,
    private val context: Context
): SignStepSource {

    /**
     * Set only by bindRepository. Every suspend method sends its request through executeRequest on
     * this presenter.
     */
    private var callback: ShowingCertificatePresenter? = null
    /**
     * Written by awaitRelease once the algorithm switch runs, and passed as is to begin in
     * uploadFile. It is null if uploadFile runs before awaitRelease.
     */
    private var csrKeyPair: KeyResult? = null
    /**
     * Set by awaitRelease only after CSR generation succeeds, so a failed attempt leaves the
     * previous PEM in place.
     */
    private var csrPem: String? = null

    /**
     * Загрузка выпущенного сертификата по заявке и сохранение его PDF файла
     */
    override suspend fun fetchStatus(keyRequestId: Int): String? {
        // Gets the response's pdfB64 string. It stays null when no presenter is bound or the
        // response has no body.
        var crtPem: String? = null

        // The active user's qrCode is sent with the request id. The call runs on Dispatchers.IO
        // inside the presenter.
        val data = callback?.executeRequest(Dispatchers.IO) {
            val user = fetchEndKeyRelease.userPrefs.requireActiveUser()
            fetchEndKeyRelease.api.endKeyRelease(Body(keyRequestId, user.qrCode))
        }?.body() as ReleasedKeyCertificateFilesNewResponse?
        data?.also {
            Timber.d("Успешно загружена до этого выпущенная заявка keyRequestId=$keyRequestId")

            // The base64 text is returned unchanged, while its decoded bytes are written to disk
            // below.
            crtPem = it.pdfB64
            val user = userPrefs.requireActiveUser()

            // Проверяем есть ли уже сертификат с такой заявкой
            val keyWithoutReleasedKey =
                if (releasedKeysPrefs.preferences().contains(
                        releasedKeysPrefs.releasedKeyPrefsKey(user.id, keyRequestId)
                    )
                ) {
                    Timber.d("Данные сертификата уже сохранены по id заявки")
                    // The stored record is JSON under a key built from the user id and the request
                    // id. The !! throws if the adapter parses it to null.
                    val encryptedString =
                        releasedKeysPrefs.preferences().getString(
                            releasedKeysPrefs.releasedKeyPrefsKey(userPrefs.requireActiveUser().id, keyRequestId), null
                        )
                    encryptedString?.let { string ->
                        releasedKeysPrefs.moshi.adapter(EncryptedReleasedKey::class.java).fromJson(string)!!
                    }
                } else {
                    Timber.d("Данные сертификата уже сохранены по releasedKeyId заявки")
                    null
                }
            Timber.v("keyWithoutReleasedKey: $keyWithoutReleasedKey")

            // Если найдены данные сертификата по id заявки, то перезаписываем их
            keyWithoutReleasedKey?.let {
                // Saves the found record again with its matching key request. The user id falls
                // back to -1 when releasedKeysPrefs has no active user.
                releasedKeysPrefs.saveReleasedKey(
                    releasedKeysPrefs.userPrefs.getActiveUser()?.id ?: -1,
                    keyWithoutReleasedKey,
                    userPrefs.requireActiveUser().keyRequestsBody.requestFor(keyRequestId)
                )
            }

            // sendSignature reads this same directory and file name, so both must stay in step.
            FileUtils.saveFile(
                fileName = releasedKeysPrefs.certificatePdfFileName(keyRequestId),
                data = Base64Codec.decode(it.pdfB64).inputStream(),
                directoryPath = releasedKeysPrefs.getCertDir()
            )
        } ?: run {
            // Nothing is written in this case, and null is returned.
            Timber.e("release key: endKey returned null crt")
        }

        return crtPem
    }

    /**
     * Отправка файла csr.pdf для начала выпуска ключа
     */
    override fun uploadFile(keyId: Int, file: File?, accelerometerBytes: ByteArray): Maybe<*>? {
        // requestFor searches the active user's cached key requests and gives null for an unknown
        // id.
        val keyRequest = userPrefs.requireActiveUser()
            .keyRequestsBody
            .requestFor(keyId)
        // Without both a request and a file, the method logs and returns null instead of a Maybe,
        // so callers must handle null.
        return if (keyRequest != null && file != null) {
            val beginRequest = fetchBeginKeyRelease
                .begin(csrKeyPair, csrPem, accelerometerBytes, file, keyRequest)
                .map { keyRequest to it }
            // loadUserState must complete before the begin request is subscribed. ignoreElement
            // drops its value.
            fetchStatusAndKeyRequests.loadUserState(userPrefs).ignoreElement()
                .andThen(beginRequest)
                .doOnSuccess {
                    // Only a successful HTTP response marks the request. The status becomes the
                    // first entry whose statusNumber is 10, or null if none matches.
                    if (it.second.isSuccessful) {
                        releasedKeysPrefs.saveKeyRequest(it.first.copy(status = KeyRequestStatusDto.entries.firstOrNull { s -> s.statusNumber == 10 }), false)
                    }
                }
                .subscribeOn(Schedulers.io())
                .map { it.second }
                .doOnSuccess { Timber.d("begin keyRequestId=$keyId: ${it.code()}") }
                .toMaybe()
        } else {
            Timber.e("No find requestId: $keyId in ${userPrefs.requireActiveUser().keyRequestsBody.keyRequests.map { it.id }}, or csrPdf=$file")
            null
        }
    }

    /**
     * Signs the PDF saved by fetchStatus and sends it with a signature of the user's token. On
     * success it returns the response's crt.
     */
    override suspend fun sendSignature(keyRequestId: Int, signature: ByteArray): String? {

        // Joins the certificate directory and the PDF name with File.separator, which gives the
        // path fetchStatus wrote to.
        val certFolder = arrayOf(
            releasedKeysPrefs.getCertDir().toString(),
            releasedKeysPrefs.certificatePdfFileName(keyRequestId)
        ).joinToString(File.separator)

        val file =  File(certFolder)
        // Fails before any request when fetchStatus has not yet saved the PDF.
        if(!file.exists()) {
            throw FileNotFoundException("PDF сертификата не найден: $file")
        }
        val csrPdf: ByteArray = file.readBytes()

        // Stays null on every path except a parsed success response.
        var chaCrt: String? = null

        val data = this.callback?.executeRequest(Dispatchers.IO) {
            val user = fetchSignKeyRelease.userPrefs.requireActiveUser()
            // The PIN code acts as the alias both for decrypting the stored auth key and for
            // signing the token.
            val alias = fetchSignKeyRelease.pinCodeHolder.requirePinCode()
            val keyStorage = fetchSignKeyRelease.authCertificatePrefs
            // The auth certificate file is chosen by user id. readBytes throws if it is missing,
            // inside the request block.
            val certificate = File(keyStorage.getStorageDir(), AuthCertificateStore.certificateFileName(user.id)).readBytes()
            val privateKey = keyStorage.getDecryptedCertificate(user, alias).decryptedPrivateKeyBytes
            val token = user.qrCode
            val certificateSignature = fetchSignKeyRelease.signer.sign(token, alias)
            // PKCS-подпись PDF файла ключом пользователя
            val pdfSignature = GostCrypto.signWithPkcs7(certificate, privateKey, csrPdf)
            // A null PKCS#7 result stops the call with IllegalStateException before anything is
            // sent.
            pdfSignature.value ?: throw IllegalStateException(
                "Не удалось сгенерировать PKCS подпись для .pdf файла ключа, keyId $keyRequestId, pdf = $csrPdf"
            )
            val pdfSignatureBytes = pdfSignature.value!!
            // Both signatures are sent base64-encoded, together with the request id and the token.
            fetchSignKeyRelease.api.signKeyRelease(
                FetchSignKeyRelease.Body2(
                    keyRequestId,
                    token,
                    Base64Codec.encode(certificateSignature),
                    Base64Codec.encode(pdfSignatureBytes)
                )
            )
        }?.body() as? SignKeyCompanyNewResponse
        // The safe cast as? leaves data null for a body of another type, so that case goes to the
        // log branch.
        data?.also {
            // Сохраняем сертификат
            val userPhone = userPrefs.requireActiveUser()
            // The record must be read before deleteReleasedKey below removes it under the request
            // id.
            val key = releasedKeysPrefs
                .getReleasedKey(
                    userId = userPhone.id,
                    keyId = keyRequestId
                )

            // Certificates are stored under the key id the server returned, not the request id.
            releasedKeysPrefs.saveCertificates(
                it.keyId, it
            )

            releasedKeysPrefs
                .deleteReleasedKey(
                    keyId = keyRequestId,
                    userId = userPrefs.requireActiveUser().id,
                )

            // The record moves to the server's key id, is flagged as signed and takes the returned
            // company.
            val keyToSave = key.copy(
                keyId = it.keyId,
                isSigned = true,
                company = it.company
            )

            val userId = userPrefs.requireActiveUser().id
            releasedKeysPrefs.saveReleasedKey(
                userId,
                keyToSave,
                userPrefs.requireActiveUser().keyRequestsBody.requestFor(keyRequestId)
            )

            // После выпуска SignKey обновляем статус заявки, связанной с этим ключом
            releasedKeysPrefs.getAllKeyRequests().find { it.releasedKeyId == keyToSave.keyId }?.let {
                // Only a request whose releasedKeyId already equals the new key id is updated. Its
                // status becomes the first entry numbered 0, or null if none matches.
                releasedKeysPrefs.saveKeyRequest(it.copy(status = KeyRequestStatusDto.entries.firstOrNull { s -> s.statusNumber == 0 }), false)
            }

            // The returned crt is the method's result.
            chaCrt = it.crt

        } ?: kotlin.run {
            Timber.e("release key: signKey returned null response")
        }

        return chaCrt

    }

    /**
     * Must be called before any suspend method, or those methods do nothing and return null.
     */
    override fun bindRepository(presenter: ShowingCertificatePresenter) {
        callback = presenter
    }

    /**
     * Генерация ключевой пары и CSR по заявке, запрос PDF по CSR
     * @return результат запроса PDF
     */
    override suspend fun awaitRelease(requestId: Int): String? {
        // Receives the result field of the CSR-to-PDF response.
        var csr: String? = null
        (callback?.executeRequest(
            Dispatchers.IO
        ) {
            // An unknown request id returns null from the block, so no key or CSR is generated.
            val keyRequest = userPrefs.requireActiveUser()
                .keyRequestsBody
                .requestFor(requestId)
                ?: return@executeRequest null

            // Only GOST 2012-256 is generated through native calls here. The other types use
            // GostKeyPair (2001 or 2012-512).
            csrKeyPair = when (KeyAlgorithm.fromAlgorithmName(keyRequest.cryptoAlgorithm)) {
                // KC1 and KC2_512 build a GostKeyPair from a numeric type and an empty array,
                // while KC2_256 is assembled step by step below.
                KeyAlgorithm.KC1 -> GostKeyPair(0, ByteArray(0))
                KeyAlgorithm.KC2_256 -> {
                    val gostKeyPair = KeyGenResult()
                    // This context feeds private key generation and is released only after both
                    // keys are made.
                    val cryptoContext = GostCrypto.loadRandomSeed()
                    val nativeLib = GostCrypto.engine.bridge
                    // The handle selects the 2012-256 parameter set and is passed to both key
                    // generation calls.
                    gostKeyPair.handle = nativeLib.paramset2012_256(ObjectIdentifiers.PARAMSET_256)
                    val privateKey = GostCrypto.toResult(
                        nativeLib.generatePrivateKey2012_256(cryptoContext, gostKeyPair.handle),
                        ErrorState
                    ).value
                    // A null private key is reported but does not stop this branch. The !! check
                    // further down then throws.
                    if (privateKey == null) {
                        ErrorReporter.report("generatePrivateKeyGost3410_256: gost3410_2012_256_priv_key_gen", null, null)
                    }
                    gostKeyPair.privateKey = privateKey
                    val publicKey = GostCrypto.toResult(
                        nativeLib.generatePublicKey2012_256(gostKeyPair.handle, privateKey),
                        ErrorState
                    ).value
                    // Like the private key, a null public key is only reported here.
                    if (publicKey == null) {
                        ErrorReporter.report("generatePublicKeyGost3410_256: gost3410_2012_256_pub_key_gen", null, null)
                    }
                    gostKeyPair.publicKey = publicKey
                    GostCrypto.releaseRandom(cryptoContext)
                    gostKeyPair.digest = null
                    gostKeyPair.signature = null
                    gostKeyPair
                }
                KeyAlgorithm.KC2_512 -> GostKeyPair(1, ByteArray(0))
            }
            // Both keys must be present, otherwise NullPointerException is thrown inside the
            // request block.
            val privateKey = csrKeyPair!!.getPrivateKey()!!
            val publicKey = csrKeyPair!!.getPublicKey()!!
            // subjectInfo is required. It is formatted into the subject string, and its oids and
            // ikind are passed separately.
            val subjectInfo = keyRequest.subjectInfo!!
            val subject = SubjectInfoFormatter.format(subjectInfo)
            Timber.d("Subject_Info ${keyRequest.name} $subject")
            val csrResult = GostCrypto.generateCsrPem(
                privateKey,
                publicKey,
                subject,
                KeyAlgorithm.fromAlgorithmName(keyRequest.cryptoAlgorithm),
                subjectInfo.oids,
                subjectInfo.ikind,
                context
            )
            // A failed CSR throws here, so csrPem is not updated while csrKeyPair has already been
            // replaced.
            csrResult.value ?: throw IllegalStateException("Не удалось сгенерировать CSR для сертификата")
            val pem = String(csrResult.value!!)
            csrPem = pem
            val user = fetchBeginKeyRelease.userPrefs.requireActiveUser()
            // The server converts the PEM into a PDF, and the response's result is returned to the
            // caller.
            fetchBeginKeyRelease.api.csrToPdf(BodyPDFOfCSR(user.qrCode, keyRequest.id, pem))
        }?.body() as StandardResponseBody?)?.also {
            csr = it.result
        }

        // This is reached when no presenter is bound, the request is unknown, or the response has
        // no result.
        if(csr == null) {
            Timber.e("release key: csr2pdf returned null crt")
        }
        return csr
    }
}

package app.certificate4

import android.content.Context
import app.credential.util.Base64Codec
import app.credential.util.FileUtils
import app.credential.util.SubjectInfoFormatter
import app.crypto.CryptoCore
import app.crypto.gost.KeyAlgorithm
import app.crypto.PrivateKeyExtractor
import app.crypto.PublicKeyExtractor
import app.crypto.encoding.KeyEncoding
import app.crypto.params.GostParams
import app.keyrelease.ReleasedKeyStore
import app.logging.CrashReporter
import app.sync2.FetchStatusRepository
import app.user.UserPrefsRepository
import gost.GostKeyPair
import gost.KeyResult
import gost.SoftKeyPair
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
     * Set by bindRepository. While it is null, every suspend method here skips its request and
     * returns null.
     */
    private var callback: ShowingCertificatePresenter? = null
    /**
     * Filled by awaitRelease and passed to begin in uploadFile, so awaitRelease must finish first.
     * Otherwise begin gets the pair from an earlier request, or null.
     */
    private var csrKeyPair: KeyResult? = null
    /**
     * Holds the PEM CSR from awaitRelease, passed to begin together with csrKeyPair.
     */
    private var csrPem: String? = null

    /**
     * Загрузка выпущенного сертификата по заявке и сохранение его PDF файла
     */
    override suspend fun fetchStatus(keyRequestId: Int): String? {
        var crtPem: String? = null

        val data = callback?.executeRequest(Dispatchers.IO) {
            val user = fetchEndKeyRelease.userPrefs.requireActiveUser()
            fetchEndKeyRelease.api.endKey(Body(keyRequestId, user.token))
        }?.body() as ReleasedKeyCertificateFilesNewResponse?
        data?.also {
            Timber.d("Успешно загружена до этого выпущенная заявка keyRequestId=$keyRequestId")

            crtPem = it.pdfB64
            val user = userPrefs.requireActiveUser()

            // Проверяем есть ли уже сертификат с такой заявкой
            val keyWithoutReleasedKey =
                if (releasedKeysPrefs.preferences().contains(
                        releasedKeysPrefs.releasedKeyPrefsKey(user.id, keyRequestId)
                    )
                ) {
                    Timber.d("Данные сертификата уже сохранены по id заявки")
                    val encryptedString =
                        releasedKeysPrefs.preferences().getString(
                            releasedKeysPrefs.releasedKeyPrefsKey(userPrefs.requireActiveUser().id, keyRequestId), null
                        )
                    // The !! throws if the stored JSON decodes to null.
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
                // Falls back to user id -1 when there is no active user.
                releasedKeysPrefs.saveReleasedKey(
                    releasedKeysPrefs.userPrefs.activeUser()?.id ?: -1,
                    keyWithoutReleasedKey,
                    userPrefs.requireActiveUser().keyRequestsBody.getRequestById(keyRequestId)
                )
            }

            // Written under certificatePdfFileName(keyRequestId) in the cert dir. sendSignature
            // reads this exact path, so fetchStatus must succeed before it.
            FileUtils.saveFile(
                fileName = releasedKeysPrefs.certificatePdfFileName(keyRequestId),
                inputStream = Base64Codec.decode(it.pdfB64).inputStream(),
                directory = releasedKeysPrefs.getCertDir()
            )
        } ?: run {
            Timber.e("release key: endKey returned null crt")
        }

        // Still the Base64 text, not the decoded PDF. It is null when the response has no body.
        return crtPem
    }

    /**
     * Отправка файла csr.pdf для начала выпуска ключа
     */
    override fun uploadFile(keyId: Int, file: File?, accelerometerBytes: ByteArray): Maybe<*>? {
        val keyRequest = userPrefs.requireActiveUser()
            .keyRequestsBody
            .getRequestById(keyId)
        // Returns null instead of a Maybe when the request is unknown or there is no file, so
        // callers must handle null.
        return if (keyRequest != null && file != null) {
            val beginRequest = fetchBeginKeyRelease
                .begin(csrKeyPair, csrPem, accelerometerBytes, file, keyRequest)
                .map { keyRequest to it }
            // The status fetch completes before begin is sent, so the request looked up above is
            // refreshed first.
            fetchStatusAndKeyRequests.fetch(userPrefs)
                .andThen(beginRequest)
                .doOnSuccess {
                    // Only a successful HTTP response marks the request with status 10. Error
                    // responses still reach the subscriber.
                    if (it.second.isSuccessful) {
                        releasedKeysPrefs.updateKeyRequest(it.first.copy(status = 10), false)
                    }
                }
                .subscribeOn(Schedulers.io())
                .map { it.second }
                .doOnSuccess { Timber.d("begin keyRequestId=$keyId: ${it.code()}") }
        } else {
            Timber.e("No find requestId: $keyId in ${userPrefs.requireActiveUser().keyRequestsBody.items.map { it.id }}, or csrPdf=$file")
            null
        }
    }

    override suspend fun sendSignature(keyRequestId: Int, signature: ByteArray): String? {

        // Must match the path fetchStatus used when saving the PDF.
        val certFolder = arrayOf(
            releasedKeysPrefs.getCertDir().toString(),
            releasedKeysPrefs.certificatePdfFileName(keyRequestId)
        ).joinToString(File.separator)

        val file =  File(certFolder)
        if(!file.exists()) {
            throw FileNotFoundException("PDF сертификата не найден: $file")
        }
        val csrPdf: ByteArray = file.readBytes()

        var chaCrt: String? = null

        val data = this.callback?.executeRequest(Dispatchers.IO) {
            val user = fetchSignKeyRelease.userPrefs.requireActiveUser()
            val alias = fetchSignKeyRelease.aliasProvider.alias()
            val keyStorage = fetchSignKeyRelease.keyStorage
            val certificate = keyStorage.certificate(user, alias).encoded()
            val privateKey = KeyEncoding.toBytes(keyStorage.privateKey(user.id))
            val token = user.token
            // Two signatures are sent. One comes from signer over the token and certificate. The
            // other is PKCS#7 over the PDF bytes with the stored private key. Both are
            // Base64-encoded in the body.
            val certificateSignature = fetchSignKeyRelease.signer.sign(token, certificate)
            // PKCS-подпись PDF файла ключом пользователя
            val pdfSignature = CryptoCore.signPkcs7(privateKey, certificate, csrPdf)
            pdfSignature.requireSuccess(
                "Не удалось сгенерировать PKCS подпись для .pdf файла ключа, keyId $keyRequestId, pdf = $csrPdf"
            )
            val pdfSignatureBytes = pdfSignature.data()
            fetchSignKeyRelease.api.signKey(
                FetchSignKeyRelease.Body2(
                    token,
                    keyRequestId,
                    Base64Codec.encode(certificateSignature),
                    Base64Codec.encode(pdfSignatureBytes)
                )
            )
        }?.body() as? SignKeyCompanyNewResponse
        data?.also {
            // Сохраняем сертификат
            val userPhone = userPrefs.requireActiveUser()
            // Read before removeRequestKey runs below, so the copy starts from the data stored for
            // this request.
            val key = releasedKeysPrefs
                .keyByRequest(
                    userPhone = userPhone.id,
                    keyRequestId = keyRequestId
                )

            releasedKeysPrefs.saveSignKeyResponse(
                it.keyId, it
            )

            releasedKeysPrefs
                .removeRequestKey(
                    keyRequestId = keyRequestId,
                    userPhone = userPrefs.requireActiveUser().id,
                )

            // The saved key takes the server keyId, is marked qualified, and gets the company as
            // userId.
            val keyToSave = key.copy(
                id = it.keyId,
                qualified = true,
                userId = it.company
            )

            val userId = userPrefs.requireActiveUser().id
            releasedKeysPrefs.saveReleasedKey(
                userId,
                keyToSave,
                userPrefs.requireActiveUser().keyRequestsBody.getRequestById(keyRequestId)
            )

            // После выпуска SignKey обновляем статус заявки, связанной с этим ключом
            releasedKeysPrefs.keyRequests().find { it.releasedKeyId == keyToSave.id }?.let {
                releasedKeysPrefs.updateKeyRequest(it.copy(status = 0), false)
            }

            // Null is returned when the response is missing or of another type.
            chaCrt = it.crt

        } ?: kotlin.run {
            Timber.e("release key: signKey returned null response")
        }

        return chaCrt

    }

    override fun bindRepository(presenter: ShowingCertificatePresenter) {
        callback = presenter
    }

    /**
     * Генерация ключевой пары и CSR по заявке, запрос PDF по CSR
     * @return результат запроса PDF
     */
    override suspend fun awaitRelease(requestId: Int): String? {
        var csr: String? = null
        (callback?.executeRequest(
            Dispatchers.IO
        ) {
            // An unknown request makes the block return null. awaitRelease then logs and returns
            // null.
            val keyRequest = userPrefs.requireActiveUser()
                .keyRequestsBody
                .getRequestById(requestId)
                ?: return@executeRequest null

            // Only GOST 2012-256 is generated through native calls here. The other types use
            // SoftKeyPair.
            csrKeyPair = when (KeyAlgorithm.fromType(keyRequest.keyType)) {
                KeyAlgorithm.RSA -> SoftKeyPair(0)
                KeyAlgorithm.GOST_2012_256 -> {
                    val gostKeyPair = GostKeyPair()
                    val cryptoContext = CryptoCore.newContext()
                    val nativeLib = CryptoCore.nativeLib
                    gostKeyPair.paramsHandle = nativeLib.createKeyParams(GostParams.PARAM_SET_256)
                    val privateKey = CryptoCore.unwrap(
                        nativeLib.generatePrivateKey(cryptoContext, gostKeyPair.paramsHandle),
                        PrivateKeyExtractor
                    ).second
                    // A missing key is only reported here. Generation goes on, and a null key then
                    // fails at the !! below.
                    if (privateKey == null) {
                        CrashReporter.report("generatePrivateKeyGost3410_256: gost3410_2012_256_priv_key_gen", null, null)
                    }
                    gostKeyPair.privateKey = privateKey
                    val publicKey = CryptoCore.unwrap(
                        nativeLib.generatePublicKey(gostKeyPair.paramsHandle, privateKey),
                        PublicKeyExtractor
                    ).second
                    if (publicKey == null) {
                        CrashReporter.report("generatePublicKeyGost3410_256: gost3410_2012_256_pub_key_gen", null, null)
                    }
                    gostKeyPair.publicKey = publicKey
                    // The context is only needed for generation. paramsHandle stays on the key
                    // pair.
                    CryptoCore.releaseContext(cryptoContext)
                    gostKeyPair.csr = null
                    gostKeyPair.certificate = null
                    gostKeyPair
                }
                KeyAlgorithm.ECDSA -> SoftKeyPair(1)
            }
            // The !! throws if any branch left a key null, so no CSR is built without both keys.
            val privateKey = csrKeyPair!!.privateKey!!
            val publicKey = csrKeyPair!!.publicKey!!
            val subjectInfo = keyRequest.subjectInfo!!
            val subject = SubjectInfoFormatter.format(subjectInfo)
            Timber.d("Subject_Info ${keyRequest.description} $subject")
            val csrResult = CryptoCore.createCsr(
                privateKey,
                publicKey,
                subject,
                KeyAlgorithm.fromType(keyRequest.keyType),
                subjectInfo.identificationKind,
                subjectInfo.signTool,
                context
            )
            csrResult.requireSuccess("Не удалось сгенерировать CSR для сертификата")
            val pem = String(csrResult.data())
            // Kept for uploadFile, which sends it with the key pair to begin.
            csrPem = pem
            val user = fetchBeginKeyRelease.userPrefs.requireActiveUser()
            fetchBeginKeyRelease.api.pdfOfCsr(BodyPDFOfCSR(user.token, keyRequest.id, pem))
        }?.body() as StandardResponseBody?)?.also {
            // Returns the result of the PDF-by-CSR request. It is null on any failure above.
            csr = it.result
        }

        if(csr == null) {
            Timber.e("release key: csr2pdf returned null crt")
        }
        return csr
    }
}

/*
 * Runs one of four background jobs behind a single Callable, so that each job can be wrapped in a
 * Single. The jobs are saving a base64 payload to the cache, beginning a secure connection with a
 * freshly generated CSR, adding documents, and creating a user. Each constructor stores its
 * arguments in the shared slots first to fourth and sets type. call() then branches on type and
 * casts the slots back. Only the save job turns its exceptions into a Result. The others throw, or
 * return whatever their API call returns; the secure-connection job returns a chained Single.
 */
package app.di2

import app.auth.upgrade.AuthCertificateUseCase
import app.credential.util.Base64Codec
import app.credential.util.FileUtils
import app.credential.util.SubjectInfoFormatter
import app.crypto.gost.GostCrypto
import app.documents.DocumentsDependencies
import app.crypto.gost.KeyAlgorithm
import io.reactivex.rxjava3.core.Single
import me.sign.ui.documents.historyDetails.HistoryDetailsFragment
import app.viewmodel.SecureConnectionApi
import secureconn.SubjectKeyCallback
import me.sign.core.domain.remote.fetch.api_docs.FetchAddRequest
import me.sign.core.domain.remote.fetch.api_register.FetchCreateUserRequest
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import me.sign.core.storage.PrefsManager
import me.sign.core.storage.auth_certificate.entities.DecryptedAuthCertificate
import me.sign.core.domain.remote.fetch.api_secure_conn.FetchBeginSecureConnection
import sign.flow.CallbackDispatcher
import user.details.UserDetails
import java.util.concurrent.Callable

class FetchTask : Callable<Any> {

    /**
     * Selects the branch in call(): 0 saves, 1 begins a secure connection and 2 adds documents,
     * while any other value runs the create-user branch. The slot order differs per constructor:
     * the user goes into third for type 1 but into fourth for type 3. A new constructor must
     * therefore match the casts in its branch.
     */
    val type: Int
    val first: Any?
    val second: String?
    val third: Any?
    val fourth: Any?

    // Создаём задачу для сохранения декодированного файла
    constructor(presenter: HistoryDetailsPresenter, url: String, fileName: String, b64: String) {
        type   = 0
        first  = presenter
        second = url
        third  = fileName
        fourth = b64
    }

    // Создаём задачу для начала защищённого соединения
    constructor(api: SecureConnectionApi, user: UserDetails, options: DecryptedAuthCertificate, docId: String) {
        type   = 1
        first  = api
        third  = user
        fourth = options
        second = docId
    }

    // Создаём задачу для добавления запроса по документам
    constructor(deps: DocumentsDependencies, signsList: ArrayList<FetchAddRequest.FileDTO>, qrCode: String, terms: List<String>) {
        type   = 2
        first  = deps
        third  = signsList
        second = qrCode
        fourth = terms
    }

    // Создаём задачу для создания пользователя
    constructor(useCase: AuthCertificateUseCase?, user: UserDetails, docId: String?, login: String?) {
        type   = 3
        first  = useCase
        fourth = user
        second = docId
        third  = login
    }

    @Throws(Exception::class)
    override fun call(): Any {

        return when (type) {

            0 -> {
                // Сохраняем декодированный файл
                val presenter = first  as         HistoryDetailsPresenter
                val url       = second as    String
                val fileName  = third  as    String
                val b64       = fourth as    String

                try {
                    // The presenter's view must be an attached HistoryDetailsFragment, because
                    // requireContext supplies the context passed to saveToCache. A null view, a
                    // different view type or a detached fragment throws, and that exception ends
                    // up as a failure Result.
                    val fragment = presenter.view!! as HistoryDetailsFragment
                    val file     = FileUtils.saveToCache(
                        fragment.requireContext(),
                        url,
                        fileName,
                        Base64Codec.decode(b64)
                    )
                    // Any exception from the casts, the decoding or the saving is caught and
                    // returned as Result.failure instead of being thrown, so the caller has to
                    // unwrap the Result.
                    Result.success(file)
                } catch (e: Exception) {
                    Result.failure<Any>(e)
                }
            }

            1 -> {
                // Делаем запрос на начало защищённого соединения

                val options    = fourth as DecryptedAuthCertificate

                // Because generateCsrPem works on its own copies, the key bytes held by options
                // stay as they were for the later ActionHandler(4, options) step.
                val clonePriv  = options.decryptedPrivateKeyBytes.clone() // Копируем приватный и публичный ключи сертификата,
                val clonePub   = options.publicKeyBytes.clone()           // они нужны для генерации CSR

                val beginConnect = first  as SecureConnectionApi
                val profile      = third  as UserDetails

                val formatSubj = SubjectInfoFormatter.format( profile.subjectInfo ) // Строим из структуры строку

                val curve         = KeyAlgorithm.fromAlgorithmName(profile.cryptoAlgorithm)
                // Генерируем CSR
                val result        = GostCrypto.generateCsrPem(clonePriv,clonePub,formatSubj,curve,profile.subjectInfo.oids, profile.subjectInfo.ikind, beginConnect.context)
                var csrPem = result.value as ByteArray?
                if (csrPem == null || csrPem.isEmpty()) {
                    throw IllegalStateException("Сертификат аутентификации для запроса не получилось сгенерировать")
                }
                // If no push token is stored, the literal text "null" is sent as the token field.
                val fcmId =  beginConnect
                    .getPrefsManager()
                    .getStringOrDefault(
                        PrefsManager.Keys.PUSH_NOTIFICATIONS_TOKEN,
                        "null"
                    )

                val body = FetchBeginSecureConnection.Body(
                    profile.qrCode,
                    second!!,

                    String(csrPem, Charsets.UTF_8),
                    huaweiSmsHash = null,
                    token = fcmId )

                val call   = beginConnect.beginSecureConnection.beginAuthCertificate(body)
                // The server reply goes through CallbackDispatcher 14 with a SubjectKeyCallback
                // for this profile, and that step must itself yield a Single. Its outcome then
                // goes through CallbackDispatcher 15 with the decrypted certificate. call()
                // returns this Single without subscribing to it.
                val mapped = call.flatMap {
                    CallbackDispatcher(
                        14,
                        SubjectKeyCallback(
                            profile,
                            0
                        )
                    ).apply(it) as Single<Any>
                }
                mapped.map { CallbackDispatcher(15, ActionHandler(4, options)).apply(it) }
            }

            2 -> {
                // Делаем запрос на добавление документов
                val deps     = first  as DocumentsDependencies
                val profile  = deps.userPrefs.requireActiveUser()

                val termDto  = deps.prefsManager.getObject(
                    PrefsManager.Keys.CURRENT_TERM,
                    UserTermDto::class.java
                ) as UserTermDto?

                val id       = if (termDto != null) {
                    termDto.id
                } else 0

                val body = FetchAddRequest.Body(
                    profile.qrCode,
                    third   as ArrayList<FetchAddRequest.FileDTO>,
                    second  as String?,
                    id,
                    fourth  as List<String>
                )

                deps.api.addDocument(body)
            }

            else -> {
                val registrar = (first as AuthCertificateUseCase).createUser
                val profile   = fourth   as UserDetails
                // Unlike the secure-connection branch, the push token is read here without a
                // fallback value. docId and login are passed on as given, possibly null.
                val fcmId     = registrar.prefsManager.getString(PrefsManager.Keys.PUSH_NOTIFICATIONS_TOKEN)

                val body = FetchCreateUserRequest.Body(
                    profile.qrCode,
                    second,
                    third    as String?,
                    fcmId    )
                registrar.api.createUser(body)
            }
        }
    }
}

/*
 * Runs the auth-certificate renewal steps for SignStepSource. A presenter must be bound with
 * bindRepository first: each suspend method sends its network call through
 * presenter.executeRequest on Dispatchers.IO, and with no presenter bound the call is skipped and
 * the method returns null. awaitRelease builds a CSR from the renewal use case's key pair and the
 * active user's subject, stores it in useCase.csrBytes and requests a PDF for it. sendSignature
 * and fetchStatus pass the request id on to the signing and end-of-renewal calls. uploadFile
 * returns a deferred Rx Maybe that runs AuthUpdateCallable, and each suspend method logs and
 * returns null when the expected body field is missing.
 */
package app.certificate4

import app.auth.upgrade.AuthCertificateRenewal
import app.auth.upgrade.AuthUpdateCallable
import app.credential.util.SubjectInfoFormatter
import app.crypto.gost.GostCrypto
import app.crypto.gost.KeyAlgorithm
import app.user.UserPrefsRepository
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_secure_conn.PdfOfCsrForAuthCertificate
import me.sign.core.domain.remote.fetch.api_secure_conn.response.AuthEndKeyResponse
import me.sign.core.domain.remote.fetch.api_secure_conn.response.SignedAuthCertificateResponse
import me.sign.core.domain.remote.fetch.api_status.response.KindIdentificationType
import timber.log.Timber
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.Dispatchers
import java.io.File

class AuthCertificateRepository(
    private val useCase: AuthCertificateRenewal,
    private val userPrefs: UserPrefsRepository,
) : SignStepSource {

    /**
     * Set by bindRepository. While it is null, every suspend method skips its request and returns
     * null.
     */
    var presenter: ShowingCertificatePresenter? = null

    override fun bindRepository(presenter: ShowingCertificatePresenter) {
        this.presenter = presenter
    }

    /**
     * Returns the result of the StandardResponseBody. The !! on either key throws
     * NullPointerException inside the request block when the key pair lacks that key.
     */
    override suspend fun awaitRelease(requestId: Int): String? {
        val response = presenter?.executeRequest(Dispatchers.IO){
            val prefs = useCase.userPrefs
            val activeUser = prefs.requireActiveUser()
            val keyPair = useCase.symmetricCipher
            val privateKey = keyPair.getPrivateKey()!!
            val publicKey = keyPair.getPublicKey()!!
            val subjectInfo = activeUser.subjectInfo
            val subject = SubjectInfoFormatter.format(subjectInfo)
            val algorithm = KeyAlgorithm.fromAlgorithmName(activeUser.cryptoAlgorithm)
            val kindIdentification = KindIdentificationType.REMOTE_CERT.value
            // Builds the CSR for the authentication certificate from the stored key pair
            val csr = GostCrypto.generateCsrPem(
                privateKey,
                publicKey,
                subject,
                algorithm,
                subjectInfo.oids,
                kindIdentification,
                useCase.context,
            ).value
            // The CSR is stored on the use case before the empty check, so a null or empty CSR
            // still replaces the previous value. The body below reads the CSR back from this
            // field.
            useCase.csrBytes = csr
            if (csr == null || csr.isEmpty()) {
                throw IllegalStateException("Сертификат аутентификации для запроса не получилось сгенерировать")
            }
            Timber.d("renewAuthCrt: pdf2csr: csr = " + String(csr))
            // Each public key byte is printed as two lowercase hex digits, separated by spaces;
            // for example, bytes 0x0A and 0xFF give "0a ff".
            Timber.d("renewAuthCrt: pdf2csr pubKey " + keyPair.getPublicKey()!!.joinToString(" ") { "%02x".format(it) })
            // The body carries the active user's qrCode, the request id and the CSR PEM text,
            // which is decoded from the stored bytes with the platform default charset.
            val body = PdfOfCsrForAuthCertificate.Body(
                prefs.requireActiveUser().qrCode,
                requestId,
                String(useCase.csrBytes!!),
            )
            useCase.pdfOfCsrForAuthCertificate.api.pdfOfCsr(body)
        }
        (response?.body() as StandardResponseBody?)?.result?.let { return it }
        // Reached when no presenter is bound, the response or body is null, or the result is null.
        // A body of any other type fails the cast above instead.
        Timber.e("renew: csr2pdf returned null crt")
        return null
    }

    /**
     * Signing is done by useCase.signCertificate. The method returns crtInBase64 from a
     * SignedAuthCertificateResponse body, or null if no body came back.
     */
    override suspend fun sendSignature(requestId: Int,signature: ByteArray): String? {
        val response = presenter?.executeRequest(Dispatchers.IO){
            useCase.signCertificate(requestId, signature)
        }
        (response?.body() as SignedAuthCertificateResponse?)?.let { return it.crtInBase64 }
        Timber.e("authSignKey contains null crt;")
        return null
    }

    /**
     * Ends the renewal through useCase.endRenewAuthCertificate and returns the result field of the
     * AuthEndKeyResponse body.
     */
    override suspend fun fetchStatus(requestId: Int): String? {
        val response = presenter?.executeRequest(Dispatchers.IO){
            useCase.endRenewAuthCertificate(requestId)
        }
        (response?.body() as AuthEndKeyResponse?)?.let { return it.result }
        Timber.e("renew: endKey returns null crt;")
        return null
    }

    /**
     * With a null pdfFile, the method only logs the active user's key request ids next to
     * requestId and returns null. A caller then has nothing to subscribe to.
     */
    override fun uploadFile(requestId: Int, pdfFile: File?, accelerometerBytes: ByteArray): Maybe<*>? {
        val pdf = pdfFile ?: return null.also {
            val activeUser = userPrefs.requireActiveUser()
            val items = activeUser.keyRequestsBody.keyRequests
            val keyIds = items.map { it.id }
            Timber.e("No find requestId: $requestId in $keyIds, or csrPdf=$pdfFile")
        }
        val prefs = useCase.userPrefs
        val activeUser = prefs.requireActiveUser()
        val authCrtPrefs = useCase.authCrtPrefs
        Timber.d("start release auth crt: prev auth crt is outdated = ${authCrtPrefs.isCertificateValid(activeUser.id)}")
        // The second AuthUpdateCallable argument is 0 (a released key signs) when the stored auth
        // certificate is outdated for the active user, and 1 (the stored one signs) otherwise.
        when (!authCrtPrefs.isCertificateValid(prefs.requireActiveUser().id)) {
            // Single.defer creates and calls AuthUpdateCallable only on subscription, once per
            // subscriber. If the call throws, or its result is not a Single, the subscriber gets
            // onError.
            true -> return Single.defer { AuthUpdateCallable(requestId, 0, pdf, useCase).call() as Single<*> }.toMaybe()
            false -> return Single.defer { AuthUpdateCallable(requestId, 1, pdf, useCase).call() as Single<*> }.toMaybe()
        }
    }
}

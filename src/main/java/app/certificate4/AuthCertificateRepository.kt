package app.certificate4

import app.auth.upgrade.AuthCertificateRenewal
import app.auth.upgrade.AuthUpdateCallable
import app.credential.util.SubjectInfoFormatter
import app.crypto.gost.GostCrypto
import app.di8.ShowAuthScreenController
import app.user.UserPrefsRepository
import J5.b_2
import me.sign.core.domain.remote.fetch.api_secure_conn.PdfOfCsrForAuthCertificate
import me.sign.core.domain.remote.fetch.api_status.response.KindIdentificationType
import timber.log.Timber
import java.io.File
import x5.j_2
import z7.D_2

/**
 * Supplies the auth-certificate renewal steps to the presenter set through bindRepository. While
 * no presenter is bound, each network step returns null.
 */
class AuthCertificateRepository(
    private val useCase: AuthCertificateRenewal,
    private val userPrefs: UserPrefsRepository,
) : SignStepSource {

    var presenter: ShowingCertificatePresenter? = null

    override fun bindRepository(presenter: ShowingCertificatePresenter) {
        this.presenter = presenter
    }

    override suspend fun awaitRelease(requestId: Int): String? {
        val response = presenter?.executeRequest(D_2.b){
            val prefs = useCase.userPrefs
            val activeUser = prefs.requireActiveUser()
            val keyPair = useCase.keyPair
            // Both key halves must already exist. A missing half throws NullPointerException
            // before any request is sent.
            val privateKey = keyPair.privateKey()!!
            val publicKey = keyPair.publicKey()!!
            val subjectInfo = activeUser.subjectInfo
            val subject = SubjectInfoFormatter.format(subjectInfo)
            val algorithm = ShowAuthScreenController.parseKeyAlgorithm(activeUser.keyAlgorithmName)
            val kindIdentification = KindIdentificationType.REMOTE_CERT.value
            // Builds the CSR for the authentication certificate from the stored key pair
            val csr = GostCrypto.generateCsr(
                privateKey,
                publicKey,
                subject,
                algorithm,
                subjectInfo.certificateTemplate,
                kindIdentification,
                useCase.context,
            ).second
            // The CSR is stored before the null/empty check, so a failed generation still
            // overwrites useCase.generatedCsr.
            useCase.generatedCsr = csr
            if (csr == null || csr.isEmpty()) {
                throw IllegalStateException("Сертификат аутентификации для запроса не получилось сгенерировать")
            }
            Timber.d("renewAuthCrt: pdf2csr: csr = " + String(csr))
            Timber.d("renewAuthCrt: pdf2csr pubKey " + keyPair.publicKey()!!.joinToString(" ") { "%02x".format(it) })
            val body = PdfOfCsrForAuthCertificate.Body(
                prefs.requireActiveUser().accountId,
                requestId,
                String(useCase.generatedCsr!!),
            )
            useCase.secureConnRepository.api.pdfOfCsrForAuthCertificate(body)
        }
        // A missing body or result is only logged and returned as null; callers must handle null.
        response?.body()?.result?.let { return it }
        Timber.b("renew: csr2pdf returned null crt")
        return null
    }

    override suspend fun sendSignature(requestId: Int,signature: ByteArray): String? {
        val response = presenter?.executeRequest(D_2.b){
            useCase.signKey(signature, requestId)
        }
        response?.body()?.let { return it.crtInBase64 }
        Timber.b("authSignKey contains null crt;")
        return null
    }

    override suspend fun fetchStatus(requestId: Int): String? {
        val response = presenter?.executeRequest(D_2.b){
            useCase.endRenewAuthCertificate(requestId)
        }
        response?.body()?.let { return it.result }
        Timber.b("renew: endKey returns null crt;")
        return null
    }

    override fun uploadFile(requestId: Int, pdfFile: File?, accelerometerBytes: ByteArray): j_2? {
        // A null pdfFile ends the call with null. The log lists the active user's key request ids
        // to help trace the missing file.
        val pdf = pdfFile ?: return null.also {
            val activeUser = userPrefs.requireActiveUser()
            val items = activeUser.keyRequestsBody.items
            val keyIds = items.map { it.id }
            Timber.b("No find requestId: $requestId in $keyIds, or csrPdf=$pdfFile")
        }
        val prefs = useCase.userPrefs
        val activeUser = prefs.requireActiveUser()
        val authCrtPrefs = useCase.authCrtPrefs
        Timber.d("start release auth crt: prev auth crt is outdated = ${authCrtPrefs.isCertificateValid(activeUser.id)}")
        // The second AuthUpdateCallable argument is 0 when the stored auth certificate is valid
        // for the active user, and 1 otherwise.
        when (authCrtPrefs.isCertificateValid(prefs.requireActiveUser().id)) {
            true -> return b_2(AuthUpdateCallable(requestId, 0, pdf, useCase), 0)
            false -> return b_2(AuthUpdateCallable(requestId, 1, pdf, useCase), 0)
        }
    }
}

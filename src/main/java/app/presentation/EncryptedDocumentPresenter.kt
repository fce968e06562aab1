package app.presentation

import app.auth.certstore.AuthCertificateStore
import app.certificate.CertificateItemView
import app.credential.util.ByteFormatter
import app.credential.util.CertificateInfoParser
import app.credential.util.ObservableUtils
import app.credential.util.SubscriptionFactory
import app.documents.EncryptedDocumentsDependencies
import app.documents.FragmentDependencies
import app.keyrelease.ReleasedKeyStore
import app.presenter.BasePresenter
import app.remote.api.DocumentApi
import app.ui.binding.ProgressListBinding
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.users.UserDeleter
import app.webview.WebViewHelper
import me.sign.core.storage.released_keys.PrivateKeyDecryptionFailed
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment
import timber.log.Timber

class EncryptedDocumentPresenter(
    view: EncryptedDocumentDetailFragment,
    @JvmField val releasedKeyPrefs: ReleasedKeyStore,
    @JvmField val userPrefs: UserPrefsRepository,
    @JvmField val api: DocumentApi,
    authCrtPrefs: AuthCertificateStore,
    @JvmField val fetchCryptoKey: FragmentDependencies,
    @JvmField val fetchSendDecryptedDocument: EncryptedDocumentsDependencies,
    @JvmField val fetchWipeAllData: UserDeleter,
    @JvmField val pinCodeHolder: UserPinCodeHolder,
    keyId: Int,
) : BasePresenter(view) {

    /**
     * Insertion-ordered; adding the same id twice keeps a single entry.
     */
    @JvmField
    val decryptedDocIds = LinkedHashSet<Int>()

    /**
     * Loaded once at construction. Any failure, including no matching key pair, is logged and
     * leaves the key null, which the decrypt steps then report.
     */
    @JvmField
    val cryptoKey: CertificateItemView? = runCatching { fetchKey(keyId) }
        .onFailure { exception ->
            Timber.d("Predefined key: $keyId: невозможно выполнить запрос на расшифровку")
            Timber.e(exception)
        }
        .getOrNull()

    override fun handleError(error: Throwable) {
        (view as EncryptedDocumentDetailFragment?)?.resetSelectionState()

        // A key that can no longer be decrypted leads to deleting the active user's data while the
        // progress view shows. The base handler still runs afterwards.
        if (error is PrivateKeyDecryptionFailed) {
            (view as EncryptedDocumentDetailFragment?)?.let {
                (it.requireBinding() as ProgressListBinding).progressView.setVisible(true)
            }

            val user = userPrefs.requireActiveUser()
            val deletion = fetchWipeAllData.deleteUser(user)
            val wrapped = ObservableUtils.wrapCompletable(F5.b_2(3, deletion))
            val scheduler: y5.e_2 = y5.b_2.a()
            disposables.b(
                SubscriptionFactory.subscribe(
                    F5.a_2(2, wrapped, scheduler),
                    this::handleOnError,
                    DrawerController(this, 0),
                ),
            )
        }

        super.handleError(error)
    }

    fun fetchKey(keyId: Int): CertificateItemView {
        val stored = releasedKeyPrefs.getCurrentUserReleasedKey(keyId)
        val pairs = releasedKeyPrefs.pairKeysWithRequests(
            userPrefs.requireActiveUser().id,
        )

        // first throws NoSuchElementException when no pair carries this key's id; the cryptoKey
        // initializer catches it.
        val match = pairs.first {
            it.second.keyId == stored.keyId
        }

        val request = match.first
        // A missing request is only logged and sets isEncrypted to false.
        val isEncrypted = request?.captain ?: run {
            Timber.w("Отсутствует заявка на выпущенный ключ = $stored")
            false
        }

        // Issuer and subject names come from the stored certificate file for keyId.
        val certificateFile = releasedKeyPrefs.getCertificateFile(keyId)
        val cert = ByteFormatter.format(certificateFile)
        val certificateInfo = CertificateInfoParser.parse(cert)

        return WebViewHelper.createKeyInfo(
            stored,
            certificateInfo.issuerName,
            certificateInfo.subjectName,
            isEncrypted,
        )
    }
}

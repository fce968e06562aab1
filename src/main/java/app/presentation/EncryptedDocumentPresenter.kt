/*
 * Drives the encrypted-document screen. It loads the selected released key once at construction
 * and decrypts documents on request. showDocument fetches an encrypted symmetric key and unwraps
 * it. That key unwraps the private key, which goes to DocumentDecryptor. This work runs on an I/O
 * thread, and results arrive on the main thread. Errors go to handleError, which also deletes the
 * active user when private-key decryption fails.
 */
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
import app.ui.binding.progressView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import android.util.Base64
import app.crypto.gost.GostCrypto
import crypto.FetchCryptoKey
import me.sign.core.domain.remote.fetch.api_docs.response.EncryptedSymmetricKeyResponse
import me.sign.core.domain.remote.fetch.api_docs.response.dto.EncryptedDocumentDto
import ru.lissi.lccrypto.PBKDF2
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
     * Holds the ids of documents decrypted while this presenter lives, in insertion order; a
     * duplicate id is ignored.
     */
    @JvmField
    val decryptedDocIds = LinkedHashSet<Int>()

    /**
     * Computed once in the constructor. Any failure in fetchKey, such as no matching key request,
     * is logged and leaves this null, and showDocument then reports the missing key to the user.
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

        // Progress is shown and the active user is deleted. Errors from that deletion come back
        // into this method.
        if (error is PrivateKeyDecryptionFailed) {
            (view as EncryptedDocumentDetailFragment?)?.let {
                (it.requireBinding() as ProgressListBinding).progressView.setVisible(true)
            }

            val user = userPrefs.requireActiveUser()
            val deletion = fetchWipeAllData.deleteUser(user)
            val wrapped = ObservableUtils.wrapCompletable(Completable.fromSingle(deletion))
            val scheduler: Scheduler = AndroidSchedulers.mainThread()
            disposables.add(
                SubscriptionFactory.subscribe(
                    wrapped.observeOn(scheduler),
                    this::handleError,
                    { DetailCallback(this, 0).invoke() },
                ),
            )
        }

        // The base handling runs for every error, after the steps above.
        super.handleError(error)
    }

    /**
     * Decrypts one document with the loaded key: the server's symmetric key is unwrapped under the
     * key derived from the user's QR code and PIN, it unwraps the private key, and
     * [DocumentDecryptor] downloads, decrypts, caches and sends the document back. With [all] (the
     * select-all switch) a document already decrypted is skipped.
     */
    fun showDocument(file: EncryptedDocumentDto, all: Boolean) {
        // Only the select-all path skips documents that are already decrypted; a single selection
        // decrypts again.
        if (all && decryptedDocIds.contains(file.id)) return
        val key = cryptoKey
        if (key == null) {
            (view as EncryptedDocumentDetailFragment?)?.resetSelectionState()
            (view as EncryptedDocumentDetailFragment?)?.showMessage("Ключей для подписи нет или он не выбран")
            return
        }
        (view as EncryptedDocumentDetailFragment?)?.let {
            (it.requireBinding() as ProgressListBinding).progressView.setVisible(true)
        }
        val user = userPrefs.requireActiveUser()
        val decrypt = Single.fromCallable(
            FetchCryptoKey(user.qrCode, key.releasedKeyId, 3, fetchCryptoKey)
        ).map(this::decryptSymmetricKey).map { symmetricKey ->
            DocumentCallbackAdapter(1, this, EncryptedDocumentPresenter::class.java, "decryptCertificatePrivateKey", "decryptCertificatePrivateKey([B)[B", 0, 0)(symmetricKey) as ByteArray
        }.flatMapCompletable { keyBytes ->
            DocumentDecryptor(this, keyBytes, 0)(file) as Completable
        }
        // The subscription is kept in disposables; on completion it calls DetailCallback with mode
        // 1.
        disposables.add(
            SubscriptionFactory.subscribe(
                decrypt.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                this::handleError,
                { DetailCallback(this, 1).invoke() },
            ),
        )
    }

    /**
     * The server's symmetric key, decrypted in CBC mode under the key derived from the active
     * user's QR code and PIN, with the IV stored in the loaded released key.
     */
    fun decryptSymmetricKey(response: EncryptedSymmetricKeyResponse): ByteArray {
        // Needs an active user, a stored PIN and a loaded key. The non-null assertion throws when
        // CBC decryption yields no value.
        val user = userPrefs.requireActiveUser()
        val releasedKey = releasedKeyPrefs.getCurrentUserReleasedKey(cryptoKey!!.releasedKeyId)
        return GostCrypto.decryptWithCbc(
            PBKDF2.c(user.qrCode.toByteArray(), pinCodeHolder.requirePinCode().toByteArray()),
            Base64.decode(response.valueB64, Base64.NO_WRAP),
            Base64.decode(releasedKey.symmetricKeyIVB64, Base64.NO_WRAP),
        ).value!!
    }

    /**
     * Builds the key's display info from the stored released key, its matching request, and its
     * certificate's issuer and subject.
     */
    fun fetchKey(keyId: Int): CertificateItemView {
        val stored = releasedKeyPrefs.getCurrentUserReleasedKey(keyId)
        val pairs = releasedKeyPrefs.getActiveKeysWithRequests(
            userPrefs.requireActiveUser().id,
        )

        // first throws when no active pair has the stored key id; the constructor catches this and
        // leaves cryptoKey null.
        val match = pairs.first {
            it.second.keyId == stored.keyId
        }

        val request = match.first
        // A pair with no request logs a warning and counts as false.
        val isEncrypted = request?.captain ?: run {
            Timber.w("Отсутствует заявка на выпущенный ключ = $stored")
            false
        }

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

/*
 * Decrypts one document with a private key, chosen by mode. Mode 0 builds the full chain for a
 * document: download, log, decrypt through mode 1, then the mark, cache and send steps of
 * DecryptedDocumentHandler in that order. Mode 1 turns a response body into plaintext bytes. Any
 * failure along the chain ends as an error that names the document.
 */
package app.presentation

import app.credential.util.ObservableUtils
import app.crypto.gost.GostCrypto
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import me.sign.core.domain.remote.fetch.api_docs.response.dto.EncryptedDocumentDto
import okhttp3.ResponseBody

class DocumentDecryptor(
    val presenter: EncryptedDocumentPresenter,
    val keyBytes: ByteArray,
    val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val dto = p1 as EncryptedDocumentDto
                // Nothing runs until the returned Completable is subscribed.
                val download: Single<ResponseBody> = presenter.api.downloadFile(dto.downloadLink)
                val logged = download.doOnSuccess { DecryptStartCallback(dto, 0)(it) }
                // Exceptions thrown by mode 1 become errors of this Single.
                val decrypted: Single<ByteArray> = ObservableUtils.wrapSingle(
                    logged.map { DocumentDecryptor(presenter, keyBytes, 1)(it) as ByteArray },
                )
                // The view is updated on its own thread; saving and sending go on in the background.
                val notified: Single<ByteArray> = decrypted.observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { DecryptedDocumentHandler(presenter, dto, 0)(it) }
                    .observeOn(Schedulers.io())
                val saved = notified.doOnSuccess { DecryptedDocumentHandler(presenter, dto, 1)(it) }
                // Sending starts only after the file is saved, and its Completable decides whether
                // the chain succeeds.
                val sent = saved.flatMapCompletable { DecryptedDocumentHandler(presenter, dto, 2)(it) as CompletableSource }
                // Every error, from the download through sending, is replaced by one whose message
                // starts with the document name.
                return sent.onErrorResumeNext { DecryptStartCallback(dto, 1)(it) as CompletableSource }
            }
            else -> {
                val body = p1 as ResponseBody
                // Reads the whole body into memory.
                val contents = body.byteStream().readBytes()
                val cryptoKey = presenter.cryptoKey
                val byteArray: ByteArray?
                if (cryptoKey != null) {
                    // The certificate file of the loaded released key is used together with the
                    // private key.
                    val certificate = presenter.releasedKeyPrefs.getCertificateFile(cryptoKey.releasedKeyId).readBytes()
                    byteArray = GostCrypto.decryptWithPkcs7(contents, keyBytes, certificate).value
                    // A null result from the PKCS#7 decryption is raised as an IOException.
                    if (byteArray == null) {
                        throw IOException(
                            "Не удалось расшифровать. Возможные причины: \n" +
                                    "1) документ не зашифрован\n" +
                                    "2) документ зашифрован не тем ключом",
                        )
                    }
                } else {
                    byteArray = null
                }
                // This is reached with null only when no key is loaded.
                return byteArray ?: run { throw Exception("документ не может быть расшифрован: отсутствует ключ") }
            }
        }
    }
}

package app.presentation

import app.certificate2.Base64Codec
import app.credential.util.ObservableUtils
import app.crypto.gost.GostCrypto
import app.rx.RxFunctionAdapter
import java.io.IOException
import me.sign.core.domain.remote.fetch.api_docs.response.dto.EncryptedDocumentDto
import okhttp3.ResponseBody

class DocumentDecryptor(
    val presenter: EncryptedDocumentPresenter,
    val keyBytes: ByteArray,
    val mode: Int,
) : (Any?) -> Any? {
    /**
     * Mode 0 builds the whole chain for one document; any other mode decrypts one downloaded body.
     */
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val dto = p1 as EncryptedDocumentDto
                val download: x5.j_2<ResponseBody> = presenter.api.downloadFile(dto.downloadLink)
                // The steps run in this order: log start, decrypt, update the view, save to cache,
                // send back.
                val logged = J5.d_2(download, RxFunctionAdapter(14, DecryptStartCallback(dto, 0)), 1)
                val decrypted: J5.j_2 = ObservableUtils.wrapSingle(
                    J5.f(logged, RxFunctionAdapter(15, DocumentDecryptor(presenter, keyBytes, 1)), 1),
                )
                val notified: J5.j_2 = J5.d_2(
                    decrypted,
                    RxFunctionAdapter(17, DecryptedDocumentHandler(presenter, dto, 0)),
                    1,
                ).e(T5.e_2.b)
                val saved = J5.d_2(
                    notified,
                    RxFunctionAdapter(18, DecryptedDocumentHandler(presenter, dto, 1)),
                    1,
                )
                val sent = H5.a_2(
                    saved,
                    RxFunctionAdapter(19, DecryptedDocumentHandler(presenter, dto, 2)),
                    0,
                )
                // Any failure in the chain is rewrapped with the document name before it reaches
                // subscribers.
                return I5.i(sent, RxFunctionAdapter(13, DecryptStartCallback(dto, 1)), 2)
            }
            else -> {
                val body = p1 as ResponseBody
                val contents = Base64Codec.readAll(body.byteStream())
                val cryptoKey = presenter.cryptoKey
                val byteArray: ByteArray?
                if (cryptoKey != null) {
                    // The certificate file is looked up by the loaded key's id, not by keyBytes.
                    val certificate = presenter.releasedKeyPrefs.getCertificateFile(cryptoKey.keyId).readBytes()
                    byteArray = GostCrypto.decryptWithPkcs7(contents, keyBytes, certificate).second as ByteArray?
                    if (byteArray == null) {
                        throw IOException(
                            "Не удалось расшифровать. Возможные причины: \n" +
                                    "1) документ не зашифрован\n" +
                                    "2) документ зашифрован не тем ключом",
                        )
                    }
                } else {
                    // Without a loaded key no decryption is attempted, and the fallback below
                    // throws.
                    byteArray = null
                }
                return byteArray ?: run { throw Exception("документ не может быть расшифрован: отсутствует ключ") }
            }
        }
    }
}

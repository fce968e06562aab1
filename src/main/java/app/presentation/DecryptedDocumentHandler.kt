/*
 * Runs the three steps that follow a document's decryption, chosen by mode. Mode 0 marks the
 * document as decrypted and updates its row in the list. Mode 1 writes the bytes into the app
 * cache under the document's name. Any other mode returns a Completable that sends the bytes back.
 * DocumentDecryptor calls them in this order: mode 0 on the main thread, the other two on an I/O
 * thread. Modes 1 and 2 need non-null bytes.
 */
package app.presentation

import android.content.Context
import app.credential.util.FileUtils
import app.documents.EncryptedDocumentSender
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import me.sign.core.domain.remote.fetch.api_docs.response.dto.EncryptedDocumentDto
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment

class DecryptedDocumentHandler(
    val presenter: EncryptedDocumentPresenter,
    val dto: EncryptedDocumentDto,
    val mode: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        val bytes = p1 as ByteArray?
        when (mode) {
            0 -> {
                val self = presenter
                // Recording the id lets showDocument skip this document when the select-all switch
                // reaches it again.
                self.decryptedDocIds.add(dto.id)
                val fragment = self.view as EncryptedDocumentDetailFragment?
                val name = dto.name
                fragment?.showMessage("$name расшифрован успешно.")
                val detailFragment = self.view as EncryptedDocumentDetailFragment?
                if (detailFragment != null) {
                    // The copy keeps the id, name and link, and passes true as its last argument.
                    val updated = EncryptedDocumentDto(dto.id, name, dto.downloadLink, true)
                    val adapter = detailFragment.adapter
                    // The adapter's own list is changed in place, and only the changed row is
                    // redrawn. A document that is not in the list changes nothing.
                    val items = adapter.items as ArrayList<EncryptedDocumentDto>
                    // Replace the listed document with its decrypted copy
                    val index = items.indexOfFirst { it.id == updated.id }
                    if (index != -1) {
                        items[index] = updated
                        adapter.notifyItemChanged(index)
                    }
                }
                return Unit
            }
            1 -> {
                // Works on its own copy of the bytes. With no fragment, context or cache
                // directory, nothing is written and the step still succeeds.
                val saved = bytes!!.copyOf()
                val name = dto.name
                val fragment = presenter.view as EncryptedDocumentDetailFragment?
                if (fragment != null) {
                    val context: Context? = fragment.context
                    if (context != null) {
                        val cacheDir: File? = context.cacheDir
                        if (cacheDir != null) {
                            // The IOException fails the whole chain before anything is written.
                            if (!isWithinDirectory(cacheDir, name)) {
                                throw IOException("Недопустимое имя файла: $name")
                            }
                            FileUtils.saveFile(name, ByteArrayInputStream(saved), cacheDir)
                        }
                    }
                }
                return Unit
            }
            else -> {
                val self = presenter
                val docId = dto.id
                // Throws if no key is loaded; showDocument only starts this chain when cryptoKey
                // is set.
                val cryptoKey = self.cryptoKey!!
                val original = bytes!!.copyOf()
                val deps = self.fetchSendDecryptedDocument
                val sender = EncryptedDocumentSender(
                    deps,
                    docId,
                    cryptoKey.releasedKeyId,
                    original,
                )
                // The sender runs when the Completable is subscribed, and its result is dropped.
                return Completable.fromSingle(Single.fromCallable(sender))
            }
        }
    }

    private fun isWithinDirectory(directory: File, name: String): Boolean {
        val root = directory.canonicalFile
        val target = File(root, name).canonicalFile
        // Both paths are canonical, so ".." is resolved. With root /data/cache, "a.pdf" gives
        // /data/cache/a.pdf and passes, while "../x" gives /data/x and fails. The added separator
        // also rejects a sibling such as /data/cache2.
        return target.path.startsWith(root.path + File.separator)
    }
}

/*
 * One function object stands in for several presenter methods, chosen by mode and applied to the
 * receiver given at construction. Mode 0 unwraps the released key's private key for
 * EncryptedDocumentPresenter. Modes 1, 2, 3 and the default send errors to a presenter's or view
 * model's handler. Mode 4 applies upload progress to DocumentDetailPresenter's list, and mode 5
 * records a file response. Each mode casts both the argument and the receiver, so a mode given the
 * wrong receiver throws ClassCastException.
 */
package app.presentation

import app.credential.util.Base64Codec as CredentialBase64Codec
import app.document.UploadFileProgress
import app.document.view.Cleared
import app.document.view.Uploading
import app.documents.detail.DocumentDetailPresenter
import app.passwordforgot.PasswordForgotPresenter
import app.release.NoopEvent
import app.release.ReleaseWaitingViewModel
import kotlin.jvm.internal.FunctionReferenceImpl
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import timber.log.Timber
import unnamed.FileNoreqResponse

class DocumentCallbackAdapter(
    arity: Int,
    receiverObject: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val mode: Int,
) : FunctionReferenceImpl(arity, receiverObject, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (mode) {
            0 -> {
                val encrypted = p1 as ByteArray
                val self = receiver as EncryptedDocumentPresenter
                val cryptoKey = self.cryptoKey
                var key: ByteArray? = null
                // Returns null when no key is loaded. Otherwise the input decrypts the stored
                // released key, and its Base64 private key is decoded and copied.
                if (cryptoKey != null) {
                    val releasedKey = self.releasedKeyPrefs.getCurrentUserReleasedKey(cryptoKey.releasedKeyId)
                    val decoded = CredentialBase64Codec.decode(releasedKey.decrypt(encrypted).decryptedPrivateKeyB64)
                    key = decoded.copyOf()
                }
                return key
            }
            1 -> {
                val throwable = p1 as Throwable
                (receiver as EncryptedDocumentPresenter).handleError(throwable)
                return Unit
            }
            2 -> {
                val throwable = p1 as Throwable
                val self = receiver as ReleaseWaitingViewModel
                // The no-op event is posted to the state before the error is handled.
                self.getState().postEventAsync(NoopEvent.INSTANCE)
                self.handleOnError(throwable)
                return Unit
            }
            3 -> {
                val throwable = p1 as Throwable
                (receiver as DocumentDetailPresenter).handleError(throwable)
                return Unit
            }
            4 -> {
                val progress = p1 as UploadFileProgress
                val self = receiver as DocumentDetailPresenter
                Timber.d("onUploadProgress: $progress")
                self.currentRequest = progress
                val items = self.items
                // Only items whose name matches the progress change: 40 gives Uploading(40) and
                // 100 gives Cleared. All other items are copied unchanged.
                val newItems = items.map { item ->
                    if (item.name == progress.name) {
                        val percent = progress.progressPercentage
                        item.copy(loadState = if (percent == 100) Cleared else Uploading(percent))
                    } else {
                        item.copy()
                    }
                }
                // The same list object is cleared and refilled, so the presenter and the view keep
                // one shared reference.
                items.clear()
                items.addAll(newItems)
                (self.view as DocumentsDetailFragment?)?.updateDocuments(items)
                return Unit
            }
            5 -> {
                val response = p1 as FileNoreqResponse
                val self = receiver as DocumentDetailPresenter
                // The map is keyed by file name, so a later response for the same name replaces
                // the earlier one.
                self.pendingNames[response.name] = response
                return Unit
            }
            else -> {
                // A null throwable fails at the non-null assertion.
                val throwable = p1 as Throwable?
                (receiver as PasswordForgotPresenter).handleError(throwable!!)
                return Unit
            }
        }
    }
}

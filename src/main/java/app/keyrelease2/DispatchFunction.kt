/*
 * Wraps a presenter method as a one-argument function, forwarding the argument to
 * decryptSymmetricKey on the bound receiver.
 */
package app.keyrelease2

import app.presentation.EncryptedDocumentPresenter
import kotlin.jvm.internal.FunctionReferenceImpl
import me.sign.core.domain.remote.fetch.api_docs.response.EncryptedSymmetricKeyResponse

/**
 * Reference to a presenter method named by [name]; mode 29 is
 * EncryptedDocumentPresenter.decryptSymmetricKey.
 */
class DispatchFunction(
    arity: Int,
    receiverObject: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val mode: Int,
) : FunctionReferenceImpl(arity, receiverObject, owner, name, signature, flags), (Any?) -> Any? {
    /**
     * With only an else branch every mode takes this path, and a receiver or argument of another
     * type throws ClassCastException.
     */
    override fun invoke(p1: Any?): Any? = when (mode) {
        else -> (receiver as EncryptedDocumentPresenter).decryptSymmetricKey(p1 as EncryptedSymmetricKeyResponse)
    }
}

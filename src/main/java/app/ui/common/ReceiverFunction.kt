/*
 * Wraps a function reference whose invoke runs an action on the stored receiver, chosen by
 * callKind.
 */
package app.ui.common

import app.back.ActionCallback
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment

// Ссылка на функцию; вызываемое действие выбирается по callKind
class ReceiverFunction(
    arity        : Int,
    receiver     : Any?,
    owner        : Class<*>?,
    name         : String?,
    signature    : String?,
    flags        : Int,
    val callKind: Int
) : kotlin.jvm.internal.FunctionReferenceImpl( arity, receiver, owner, name, signature, flags ),
    () -> Any? {

    public override fun invoke(): Any? {
        // Kind 0 calls the receiver as a function and returns its result. Kinds 1 and 2 both call
        // onAction. Any other kind reloads the documents through the fragment's presenter. Each
        // cast throws ClassCastException if the receiver has another type.
        return when ( callKind ) {

            0 -> (receiver as () -> Any?) .invoke()

            1 -> {
                (receiver as ActionCallback).onAction()
                Unit
            }

            2 -> {
                (receiver as ActionCallback).onAction()
                Unit
            }

            else -> {
                (receiver as DocumentsDetailFragment).getPresenter().loadDocuments()
                Unit
            }
        }
    }
}

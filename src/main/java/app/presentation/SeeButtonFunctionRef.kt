/*
 * Wraps the fragment's onButtonSeeClicked as a function reference, so two wrappers built for the
 * same fragment compare equal and hash alike.
 */
package app.presentation

import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.FunctionReferenceImpl
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment

class SeeButtonFunctionRef(
    val fragment: EncryptedDocumentDetailFragment,
) : FunctionAdapter {
    /**
     * A new reference is built on each call, and equality and hashing go through it rather than
     * through object identity.
     */
    override fun getFunctionDelegate(): Function<*> =
        FunctionReferenceImpl(
            1,
            fragment,
            EncryptedDocumentDetailFragment::class.java,
            "onButtonSeeClicked",
            "onButtonSeeClicked(Lme/sign/core/domain/remote/fetch/api_docs/response/dto/EncryptedDocumentDto;)V",
            0,
        )

    override fun equals(other: Any?): Boolean =
        other is SeeButtonFunctionRef && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}

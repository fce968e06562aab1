/*
 * Builds an EncryptedDocumentDetailFragment whose arguments are the document, key id and
 * notification flag, and swaps it into the container in a back-stack transaction; open only
 * forwards to start.
 */
package app.certificate2

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import me.sign.R
import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment

/**
 * Opens the encrypted document screen; keyId -1 means no predefined key. A launch from a
 * notification (directly or through the PIN screen) pops the back stack first and tells the screen
 * so (EXTRA_IS_NOTIFY).
 */
object DecryptLauncher {
    @JvmStatic
    fun start(fm: FragmentManager, document: DocForDecryptResponse?, keyId: Int, fromNotification: Boolean) {
        if (fromNotification) {
            // A null name with INCLUSIVE pops every entry, so the new screen becomes the only
            // back-stack entry.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val fragment = EncryptedDocumentDetailFragment()
        // The document may be null; the null is stored under its key like any other value.
        fragment.arguments = Bundle().apply {
            putParcelable("me.sign.extras.EXTRA_ENCRYPTED_DOCS", document)
            putInt("me.sign.extras.EXTRA_PREDEFINED_KEY", keyId)
            putBoolean("me.sign.extras.EXTRA_IS_NOTIFY", fromNotification)
        }
        // The pop above is enqueued first, and commit is scheduled rather than run immediately, so
        // the replacement happens after the stack has been cleared.
        fm.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }

    @JvmStatic
    fun open(fm: FragmentManager, document: DocForDecryptResponse?, keyId: Int, fromNotification: Boolean) = start(fm, document, keyId, fromNotification)
}

package app.certificate2

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import me.sign.R
import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment

/**
 * Opens the encrypted document screen; keyId -1 means no predefined key. clearStack pops the back
 * stack first, as for a launch from a notification or the PIN screen, and hands the screen the
 * notification's EXTRA_IS_NOTIFY.
 */
object DecryptLauncher {
    @JvmStatic
    fun start(fm: FragmentManager, document: DocForDecryptResponse?, keyId: Int, clearStack: Boolean) {
        if (clearStack) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val fragment = EncryptedDocumentDetailFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("me.sign.extras.EXTRA_ENCRYPTED_DOCS", document)
            putInt("me.sign.extras.EXTRA_PREDEFINED_KEY", keyId)
            putBoolean("me.sign.extras.EXTRA_IS_NOTIFY", clearStack)
        }
        fm.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }

    @JvmStatic
    fun open(fm: FragmentManager, document: DocForDecryptResponse?, keyId: Int, clearStack: Boolean) = start(fm, document, keyId, clearStack)
}

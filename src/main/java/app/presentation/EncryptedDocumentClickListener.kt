/*
 * Handles clicks for two controls on the encrypted-document screen, chosen by mode: mode 0 opens
 * the info dialog, and any other mode opens the document list through the fragment's parent
 * fragment manager.
 */
package app.presentation

import android.view.View
import app.credential.util.DocumentsListLauncher
import app.session.SessionHolder
import me.sign.ui.documents.detail.encrypted.EncryptedDocumentDetailFragment
import me.sign.ui.documents.detail.encrypted.EncryptedInfoDialog

class EncryptedDocumentClickListener(
    val fragment: EncryptedDocumentDetailFragment,
    val mode: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        val self = fragment
        when (mode) {
            // The tag lets the fragment manager find the dialog again.
            0 -> EncryptedInfoDialog().show(self.parentFragmentManager, "EncryptedInfoDialog")
            else -> {
                // Only navigate while a session is present
                if (SessionHolder.current != null) {
                    DocumentsListLauncher.launch(self.parentFragmentManager)
                }
            }
        }
    }
}

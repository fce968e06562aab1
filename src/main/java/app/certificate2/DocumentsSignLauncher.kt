/*
 * Wraps the document list in a DocumentsParcel, passes it with the key id to a new
 * DocumentsDetailFragment, and pushes that fragment onto the back stack; open passes -1 as the key
 * id.
 */
package app.certificate2

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.documents.detail.DocumentsParcel
import me.sign.R
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment

/**
 * Opens the signing screen for documents; keyId -1 means no predefined signing key.
 */
object DocumentsSignLauncher {
    @JvmStatic
    fun start(fm: FragmentManager, documents: List<DocumentDto>, keyId: Int) {
        val fragment = DocumentsDetailFragment()
        fragment.arguments = Bundle().apply {
            // The whole list travels inside one parcelable wrapper, so the screen reads it under a
            // single key.
            putParcelable("me.sign.extras.EXTRA_DOCUMENTS", DocumentsParcel(documents))
            putInt("me.sign.extras.EXTRA_PREDEFINED_KEY_ID", keyId)
        }
        // The existing back stack is not cleared here, so the signing screen is pushed on top of
        // the current screen.
        fm.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }

    @JvmStatic
    fun open(fm: FragmentManager, documents: List<DocumentDto>) = start(fm, documents, -1)
}

/*
 * Dialog button handler that sends the user to a system settings screen through the fragment's
 * openFilesLauncher: kind 0 opens internal storage settings, any other kind opens date settings.
 */
package app.documents.detail

import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment

class SettingsOpenListener(
    private val fragment: DocumentsDetailFragment,
    private val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val intent = when (kind) {
            0 -> Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)
            else -> Intent(Settings.ACTION_DATE_SETTINGS)
        }
        fragment.openFilesLauncher.launch(intent)
    }
}

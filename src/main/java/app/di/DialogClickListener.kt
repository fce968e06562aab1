/*
 * Handles a dialog button press by running one of seven actions picked by the constructor's kind,
 * each casting target to the type that action needs. Kinds 0 to 5 have their own branches and
 * every other value falls to the last one. If target is not of the type its kind expects, the
 * click throws ClassCastException. The which argument is never read, so every button of a dialog
 * does the same thing.
 */
package app.di

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import app.navigation.DeferredAction
import me.sign.ui.documents.request.info.InfoDocumentFragment
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment
import me.sign.ui.profiles_list.view.ProfilesListFragment
import me.sign.ui.qrscan.scan.QRScanFragment
import me.sign.ui.web.WebviewFragment

class DialogClickListener(
    val kind: Int,
    val target: Any?,
) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface?,
        which: Int,
    ) {
        // Only kind decides the branch; which is ignored.
        when (kind) {
            0 -> {
                (target as WebviewFragment).parentFragmentManager.popBackStack()
            }

            1 -> {
                val intent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri
                            .parse(
                                "https://play.google.com/store/apps/details?id=com.example.app",
                            ),
                    )
                (target as Activity).startActivity(intent)
            }

            2 -> {
                dialog?.dismiss()
                (target as DeferredAction).invoke()
            }

            3 -> {
                // Launching through the fragment's result launcher sends the settings screen's
                // result back to that fragment.
                val intent = Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS)
                (target as InfoDocumentFragment).resultLauncher.launch(intent)
            }

            4 -> {
                (target as FileStorageSettingsFragment).openFilePicker()
                // Here the dialog is dismissed after the picker is opened, while kinds 2 and 5
                // dismiss first.
                dialog?.dismiss()
            }

            5 -> {
                dialog?.dismiss()
                (target as ProfilesListFragment).getViewModel().loadPinState()
            }

            else -> {
                (target as QRScanFragment).resumeScan = true
                // Any kind other than 0 to 5 lands here, and cancel() also fires the dialog's
                // cancel listener, if one is set.
                dialog?.cancel()
            }
        }
    }
}

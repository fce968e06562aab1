/*
 * Lists the callbacks a save dialog sends its parent: start, save, dismissal and link taps.
 */
package app.dialogs

import android.content.DialogInterface

/**
 * Implemented by the parent fragment of the save dialogs (ClarifyingDialog, SaveFileDialog).
 */
interface DialogListener {
    fun onStartSaving()

    fun onSaveClicked()

    fun onDialogDismissed(dialog: DialogInterface)

    fun onLinkClicked()
}

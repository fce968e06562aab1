/*
 * onDialogShown takes no argument; onDialogDismissed receives the dialog that closed.
 */
package dialogs

import android.content.DialogInterface

/**
 * Implemented by the parent fragment of a dialog that reports when it is shown and dismissed.
 */
interface DialogListener {
    fun onDialogShown()

    fun onDialogDismissed(dialog: DialogInterface)
}

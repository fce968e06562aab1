/*
 * onShow ignores its argument and always colours the stored dialog, so the listener belongs on
 * that same dialog.
 */
package app.ui.common

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.google.android.material.color.MaterialColors
import me.sign.R

/**
 * Colours the dialog's positive button once it is shown; the buttons exist only from then on.
 */
class DialogShowListener(val dialog: AlertDialog) : DialogInterface.OnShowListener {
    override fun onShow(dialogInterface: DialogInterface?) {
        val positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        // The colour is resolved from the button's theme, and MaterialColors throws if
        // colorPrimary is not set there.
        positiveButton.setTextColor(MaterialColors.getColor(positiveButton, R.attr.colorPrimary))
    }
}

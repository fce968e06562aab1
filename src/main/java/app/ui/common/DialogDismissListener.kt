/*
 * Closes the clicked dialog, using dialogAction to choose between cancel and dismiss; the pressed
 * button is ignored.
 */
package app.ui.common

import android.content.DialogInterface

class DialogDismissListener(val dialogAction: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, buttonId: Int) {
        // Codes 1, 2, 7, 8, 11 and 13 dismiss, and every other code cancels. Only codes 1, 11 and
        // 13 accept a null dialog; all others throw NullPointerException on null.
        when (dialogAction) {
            0 -> {
                dialogInterface!!.cancel()
            }
            1 -> {
                dialogInterface?.dismiss()
            }
            2 -> {
                dialogInterface!!.dismiss()
            }
            3 -> {
                dialogInterface!!.cancel()
            }
            4 -> {
                dialogInterface!!.cancel()
            }
            5 -> {
                dialogInterface!!.cancel()
            }
            6 -> {
                dialogInterface!!.cancel()
            }
            7 -> {
                dialogInterface!!.dismiss()
            }
            8 -> {
                dialogInterface!!.dismiss()
            }
            9 -> {
                dialogInterface!!.cancel()
            }
            10 -> {
                dialogInterface!!.cancel()
            }
            11 -> {
                dialogInterface?.dismiss()
            }
            12 -> {
                dialogInterface!!.cancel()
            }
            13 -> {
                dialogInterface?.dismiss()
            }
            14 -> {
                dialogInterface!!.cancel()
            }
            else -> {
                dialogInterface!!.cancel()
            }
        }
    }
}

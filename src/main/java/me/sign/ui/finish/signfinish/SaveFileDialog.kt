/*
 * Builds a plain message dialog with a negative and a positive button, and forwards its dismissal
 * to the parent fragment. onAttach requires the parent to implement DialogListener. Button clicks
 * go to SaveFileDialogClickListener with indices 0 and 1, and the listener is dropped in
 * onDestroyView.
 */
package me.sign.ui.finish.signfinish

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.archive.SaveFileDialogClickListener
import app.dialogs.DialogListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class SaveFileDialog : DialogFragment() {

    var listener: DialogListener? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = parentFragment as DialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context" +
                    "Host must implement NoticeDialogListener")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        listener = null
    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDialogDismissed(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return parentFragment?.let {
            // Use the Builder class for convenient dialog construction
            val builder = MaterialAlertDialogBuilder(it.requireContext())
            // The message and both button labels are read through the parent fragment, so creating
            // the dialog without a parent fails with IllegalStateException.
            val message: String = it.getString(2131951895)
            builder.setMessage(message)
            // Index 0 goes with the negative button and index 1 with the positive one.
            builder.setNegativeButton(it.getString(2131951893), SaveFileDialogClickListener(this, 0))
            builder.setPositiveButton(it.getString(2131951894), SaveFileDialogClickListener(this, 1))
            // Create the AlertDialog object and return it
            builder.create()
        } ?: throw IllegalStateException("Host cannot be null")
    }
}

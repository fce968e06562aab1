package me.sign.ui.finish.signfinish

import N6.c_2
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.archive.SaveFileDialogClickListener
import app.dialogs.DialogListener
import h.d_2

/**
 * Message dialog with two buttons. The parent fragment must implement DialogListener and is
 * notified on every dismissal.
 */
class SaveFileDialog : DialogFragment() {

    var listener: DialogListener? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time when the parent fragment does not implement DialogListener.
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

    /**
     * All strings come from the parent fragment. Without one, IllegalStateException is thrown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return parentFragment?.let {
            // Use the Builder class for convenient dialog construction
            val builder: c_2 = c_2(it.requireContext())
            val message: String = it.getString(2131951895)
            (builder.b as d_2).f = message
            // Both buttons share SaveFileDialogClickListener, and 0 or 1 tells it which one was
            // pressed.
            builder.f(it.getString(2131951893), SaveFileDialogClickListener(this, 0))
            builder.h(it.getString(2131951894), SaveFileDialogClickListener(this, 1))
            // Create the AlertDialog object and return it
            builder.c()
        } ?: throw IllegalStateException("Host cannot be null")
    }
}

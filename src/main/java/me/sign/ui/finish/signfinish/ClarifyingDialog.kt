/*
 * Shows a dialog anchored to the bottom of the screen with a custom two-button layout, and reports
 * its dismissal to the parent fragment. onAttach casts the parent to DialogListener, so the dialog
 * only works under a host fragment that implements it. onCreateDialog inflates the binding and
 * sets it as the dialog view. onResume runs once the dialog window exists; it styles the window
 * and wires the two buttons to ClarifyingDialogClickListener with indices 0 and 1. The binding and
 * the listener are cleared in onDestroyView.
 */
package me.sign.ui.finish.signfinish

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.archive.ClarifyingDialogClickListener
import app.dialogs.DialogListener
import app.ui.binding.TwoButtonBinding
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ClarifyingDialog : DialogFragment() {

    var listener: DialogListener? = null
    var binding: TwoButtonBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // A parent that does not implement DialogListener fails this cast, and the catch
            // rethrows it with the context's string put in front of the message.
            listener = parentFragment as DialogListener
        } catch (e: ClassCastException) {
            // The host doesn't implement the interface, throw exception
            throw ClassCastException("$context" +
                    "ClarifyingDialog: Host must implement NoticeDialogListener")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
        listener = null
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            this.setBackgroundDrawable(
                ContextCompat.getDrawable(requireContext(), 2131230870)
            )
            this.attributes.horizontalMargin = 240f
        }


        // ORs the underline flag into the first button's existing paint flags, so its other text
        // flags are kept.
        binding?.firstButton?.paintFlags =  (binding?.firstButton?.paintFlags ?: android.graphics.Paint.UNDERLINE_TEXT_FLAG) or android.graphics.Paint.UNDERLINE_TEXT_FLAG
        binding?.firstButton?.setOnClickListener(ClarifyingDialogClickListener(this, 0))
        binding?.secondButton?.setOnClickListener(ClarifyingDialogClickListener(this, 1))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Passes the dismissed dialog to the host after the base class has handled the dismissal.
        listener?.onDialogDismissed(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return parentFragment?.let {
            val builder = MaterialAlertDialogBuilder(it.requireContext())

            // Kept in the field so that onResume can reach both buttons after the dialog has been
            // built.
            binding = TwoButtonBinding.inflate(LayoutInflater.from(context))
            builder.setView(binding?.root)
            // Create the AlertDialog object and return it
            builder.create()
        } ?: throw IllegalStateException("Host cannot be null")
    }
}

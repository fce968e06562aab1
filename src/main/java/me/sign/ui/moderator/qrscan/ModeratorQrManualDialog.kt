/*
 * Shows a dialog with a text field for typing a QR code by hand, and it can only be hosted inside
 * ModeratorQrScanFragment. onAttach takes the parent fragment as the callback. The positive button
 * hands the text to that fragment's presenter through onQrCodeEntered. Every dismissal restarts
 * the parent's camera.
 */
package me.sign.ui.moderator.qrscan

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import app.ui.binding.EditTextBinding
import app.ui.common.DialogShowListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import me.sign.R

class ModeratorQrManualDialog : AppCompatDialogFragment() {
    lateinit var callback: ModeratorQrScanFragment
    /**
     * Inflated on first access without synchronization and kept for the dialog's lifetime. The
     * edit text is read from it when the positive button is pressed.
     */
    private val binding : EditTextBinding by lazy(LazyThreadSafetyMode.NONE) { EditTextBinding.inflate(layoutInflater) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The parent fragment must be a ModeratorQrScanFragment. Any other type rethrows
            // ClassCastException with a message.
            callback = parentFragment as ModeratorQrScanFragment
        }catch (e : ClassCastException){
            throw ClassCastException("$context must implement DialogQrManualInput")
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs before super on every dismissal, whether by the confirm button, the close button or
        // a cancel, so the camera always restarts.
        callback.startCamera()
        super.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no activity, dialog creation fails with IllegalStateException.
        return activity?.let {
            val builder = MaterialAlertDialogBuilder(it, R.style.InputAlert).apply {
                setView(binding.rootView)
                setTitle(R.string.moderator_dialog_qr_manual_input_header)
                // The text is passed as entered, with no check, so an empty field sends an empty
                // string.
                setPositiveButton("Подтвердить"){ _, _ ->
                    callback.presenter.onQrCodeEntered(binding.editText.text.toString())
                }
                setNegativeButton("Закрыть"){ _, _ -> }
            }.create()

            // The show listener is set on the created dialog before it is returned.
            builder.setOnShowListener(DialogShowListener(builder))
            builder
        } ?: throw IllegalStateException("Activity cannot be null")

    }




}

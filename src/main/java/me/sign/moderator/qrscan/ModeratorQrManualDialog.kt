/*
 * Builds the dialog for typing a QR code by hand. onAttach captures the host as a
 * DialogQrManualInput. onCreateDialog assembles the dialog from a lazily created binding, and
 * QrManualDialogListener instances handle its confirm and close buttons. onDismiss restarts the
 * camera on ModeratorQrScanActivity. It reads the callback set in onAttach, so attachment must
 * come first.
 */
package me.sign.moderator.qrscan

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import appcompat.CompatDialogFragment
import appcompat.DialogBuilder
import databinding.DialogQrManualInputBinding
import delegates.FragmentBindingProvider
import me.sign.R
import qrscanner.DialogQrManualInput
import qrscanner.QrManualDialogListener
import util.applyDialogStyle

class ModeratorQrManualDialog : CompatDialogFragment() {
    /**
     * Assigned in onAttach, and reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: DialogQrManualInput
    private val dialogBinding: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.NONE, FragmentBindingProvider(8, this))

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement DialogQrManualInput fails here, with a message that
            // names the offending context.
            callback = context as DialogQrManualInput
        } catch (e1: ClassCastException) {
            throw ClassCastException("$context must implement DialogQrManualInput")
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // getActivity is null once the fragment is detached, so dialog creation is refused rather
        // than built on a missing context.
        val activity: FragmentActivity = getActivity() ?: throw IllegalStateException("Activity cannot be null")
        val builder = DialogBuilder(activity, R.style.MyDialog)

        builder.setView((dialogBinding.value as DialogQrManualInputBinding).root)
        builder.setTitle(R.string.camera_view_alert_input_code_title)
        builder.setPositiveButton("Подтвердить", QrManualDialogListener(this, 0))
        builder.setNegativeButton("Закрыть", QrManualDialogListener(this, 1))

        val dialog = builder.create()
        applyDialogStyle(dialog)
        return dialog
    }


    override fun onDismiss(di: DialogInterface) {
        (callback as ModeratorQrScanActivity).startCamera()
        super.onDismiss(di)
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }
}

/*
 * Info dialog opened from the scanner's info button. On attach the host must implement
 * AccelerometerState, or a ClassCastException is thrown. The view makes the window transparent and
 * title-less and returns the reused binding root. On dismiss the host is cast to QRScanActivity;
 * if either QR or phone parameter is null or blank, the scanner title is reset and showingCamera
 * is set to true.
 */
package me.sign.qrscan.info

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import databinding.DialogQrInfoBinding
import listeners.AccelerometerState
import me.sign.R
import me.sign.qrscan.QRScanActivity
import me.sign.qrscan.dialogs.QrScanManualInputDialog
import me.sign.qrscan.dialogs.QrScanManualInputSource

class QrInfoDialog : QrScanManualInputDialog() {

    companion object {

    }

    var listener: AccelerometerState? = null

    /**
     * The binding is inflated once and reused if the view is created again, which is why its root
     * may still have a parent.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { DialogQrInfoBinding.inflate(layoutInflater) }

    init {
        val source = QrScanManualInputSource.DIALOG_INFO
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as AccelerometerState
        } catch (e: ClassCastException) {
            e.printStackTrace()
            throw ClassCastException(context.toString() + " must implement DialogListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.dialog?.run {
            if (window != null) {
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // A window feature has to be requested before content is set, so this runs in
                // onCreateView, before the dialog receives the view.
                window?.requestFeature(Window.FEATURE_NO_TITLE)
            }
        }

        val view: View = this.binding.root
        val parent = view.parent
        // Adding a view that already has a parent throws IllegalStateException, so the reused root
        // is detached from its old container first.
        if (parent != null) {
            (parent as ViewGroup).removeView(view)
        }
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.closeButton.setOnClickListener { dismiss() }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        val listener = this.listener
        if (listener != null) {
            // This cast requires the host to be QRScanActivity itself; any other
            // AccelerometerState host throws ClassCastException here.
            val activity = listener as QRScanActivity
            // On a normal camera launch qrParam is null, so the branch runs and the scanner title
            // is restored.
            if (activity.qrParam.isNullOrBlank() || activity.phoneParam.isNullOrBlank()) {
                activity.binding.scannerTitle.setText(R.string.moderator_scanner_view_title)
                activity.showingCamera = true
            }
        }
    }
}

/*
 * A dialog built on QrScanManualInputDialog with the DIALOG_INFO source, showing a text-and-button
 * layout on a transparent window with no title bar. The layout is inflated once and reused:
 * onCreateView detaches it from any earlier parent before returning it, and onViewCreated wires
 * its button.
 */
package me.sign.ui.qrscan.info

import app.ui.binding.ButtonTextBinding2
import app.di.ClickHandler
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import me.sign.ui.qrscan.dialogs.QrScanManualInputDialog
import me.sign.ui.qrscan.dialogs.QrScanManualInputSource

class QrInfoDialog : QrScanManualInputDialog(QrScanManualInputSource.DIALOG_INFO) {
    /**
     * Inflated on first access and kept for the dialog's lifetime, so every onCreateView call
     * returns this same view object rather than a fresh one.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ButtonTextBinding2.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (dialog?.window != null) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        // The lazily inflated view may still be attached from a previous creation
        return binding.rootLayout.apply {
            if (parent != null) {
                (parent as ViewGroup).removeView(this)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The button closes the dialog.
        binding.actionButton.setOnClickListener(ClickHandler(18, this))
    }
}

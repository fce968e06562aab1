/*
 * Abstract dialog fragment for manual QR input that only logs lifecycle callbacks through Timber,
 * each after its superclass call. Concrete subclasses provide the content.
 */
package me.sign.ui.qrscan.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import timber.log.Timber

/**
 * Each subclass must pass the QrScanManualInputSource it was opened from.
 */
abstract class QrScanManualInputDialog(val source: QrScanManualInputSource) : AppCompatDialogFragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)

        Timber.d("ON_ATTACH")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.d("ON_CREATE")
    }

    override fun onDestroy() {
        super.onDestroy()

        Timber.d("ON_DESTROY")
    }

    override fun onDetach() {
        super.onDetach()

        Timber.d("ON_DETACH")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        Timber.d("ON_DISMISS")
    }
}

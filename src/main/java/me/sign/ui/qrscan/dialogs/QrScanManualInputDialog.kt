package me.sign.ui.qrscan.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import timber.log.Timber

/**
 * Base class that logs each lifecycle step. Each log runs after super, so it marks a finished
 * step.
 */
abstract class QrScanManualInputDialog : AppCompatDialogFragment() {
    override fun onAttach(context: Context) {
        super.onAttach(context)

        Timber.a("ON_ATTACH")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.a("ON_CREATE")
    }

    override fun onDestroy() {
        super.onDestroy()

        Timber.a("ON_DESTROY")
    }

    override fun onDetach() {
        super.onDetach()

        Timber.a("ON_DETACH")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        Timber.a("ON_DISMISS")
    }
}

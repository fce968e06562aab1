/*
 * Base dialog fragment that passes a lifecycle tag to Timber.a at attach, create, destroy, detach
 * and dismiss. onCreate, onDestroy and onDetach are final. Subclasses may override onAttach and
 * onDismiss, but must call super there to keep the tags.
 */
package me.sign.qrscan.dialogs

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import timber.log.Timber

abstract class QrScanManualInputDialog : AppCompatDialogFragment() {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.a("ON_ATTACH")
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.a("ON_CREATE")
    }

    final override fun onDestroy() {
        super.onDestroy()
        Timber.a("ON_DESTROY")
    }

    final override fun onDetach() {
        super.onDetach()
        Timber.a("ON_DETACH")
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        Timber.a("ON_DISMISS")
    }
}

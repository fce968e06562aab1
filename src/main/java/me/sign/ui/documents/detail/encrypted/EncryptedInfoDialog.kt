/*
 * A dialog that shows a fixed information layout and closes when its button is tapped. The binding
 * is inflated lazily on first access in onCreateView and reused in onViewCreated.
 * LazyThreadSafetyMode.NONE skips locking, since both lifecycle callbacks run on the main thread.
 */
package me.sign.ui.documents.detail.encrypted

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import app.ui.binding.ButtonTwoTextBinding

class EncryptedInfoDialog : AppCompatDialogFragment() {
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE) {
        ButtonTwoTextBinding.inflate(layoutInflater)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // requestFeature must run before the dialog's content is set, which is why the window is
        // prepared here. The transparent background lets the layout's own shape show through.
        if (dialog != null && dialog!!.window != null) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        val rootView = bindingLazy.value.root

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindingLazy.value.button.setOnClickListener {
            dismiss()
        }
    }
}

/*
 * A dialog fragment whose content is a lazily inflated binding. It clears the window's background
 * and title before handing over its view, and closes when the close button is tapped.
 */
package me.sign.documents.detail.encrypted

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import databinding.DialogEncryptedInfoBinding
import dialogs.BaseDialogFragment

class EncryptedInfoDialog : BaseDialogFragment() {

    private val binding: DialogEncryptedInfoBinding by lazy(LazyThreadSafetyMode.NONE) {
        DialogEncryptedInfoBinding.inflate(layoutInflater)
    }

    /**
     * requestFeature must run before the window receives content, which is why it comes before the
     * root view is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?): View {
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // dismiss() is the only close action wired up here.
        binding.btnClose.setOnClickListener {
            dismiss()
        }
    }

    companion object
}

/*
 * Shows a dialog explaining what the user should do. Its view comes from a lazily inflated
 * binding. Once the view exists, one phrase inside the instruction text is made bold, and the
 * dismiss button closes the dialog.
 */
package me.sign.confirmation

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import databinding.DialogUserConfirmationBinding
import e.k0_2
import me.sign.R

class UserConfirmationDialog : k0_2() {
    private val binding by lazy(LazyThreadSafetyMode.NONE) { DialogUserConfirmationBinding.inflate(layoutInflater) }

    override fun G(inflater: LayoutInflater, container: ViewGroup?): View {
        // The window tweaks happen only when a window exists. The background becomes transparent
        // and the title feature is requested away before the layout is returned.
        a1?.window?.let {
            a1?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            a1?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return binding.root
    }

    override fun Q(view: View, savedInstanceState: Bundle?) {
        // Only the first occurrence of the bold phrase is styled. For example, a phrase of length
        // 5 found at index 10 gets bold over [10, 15). If the phrase is missing, indexOf gives -1,
        // no span is set and the text view keeps its layout text.
        A(R.string.user_confirmation_view_what_to_do_bold).let { boldText ->
            val instructions = SpannableString(A(R.string.user_confirmation_view_what_to_do_text2))
            instructions
                .indexOf(boldText)
                .takeIf { it != -1 }
                ?.also {
                    instructions
                        .apply {
                            setSpan(
                                StyleSpan(Typeface.BOLD),
                                it,
                                boldText.length + it,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            binding.tvInstructions.text = this
                        }
                }
        }

        binding.btnDismiss.setOnClickListener { dismiss() }
    }

    companion object {

        @JvmField
        @Suppress("ktlint")
        val TAG = UserConfirmationDialog::class.java.simpleName
    }

}

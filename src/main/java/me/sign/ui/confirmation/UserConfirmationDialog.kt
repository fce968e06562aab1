/*
 * Shows a dialog whose text comes from R.string.dialog_included_text, with the part matching
 * R.string.dialog_title_text set in bold, and closes when its button is tapped. onCreateView makes
 * the dialog window transparent and removes its title before returning the view. onViewCreated
 * then builds the styled text and wires the button.
 */
package me.sign.ui.confirmation

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import app.ui.binding.ButtonTextBinding
import me.sign.R

class UserConfirmationDialog : AppCompatDialogFragment() {

    /**
     * Inflated on first access, which is the return in onCreateView. NONE mode does no locking, so
     * the binding must only be touched from one thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ButtonTextBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The window is null when the fragment is not shown as a dialog, and then the styling is
        // skipped. Window features have to be requested before the dialog's content is set, which
        // happens after this method returns.
        if (dialog?.window != null) {
            //Прозрачный фон
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            //Без заголовка
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val target: String = getString(R.string.dialog_title_text)
        val structure = getString(R.string.dialog_included_text)
        val spannable = SpannableString(structure)
        // Example: for the text "Please read Terms now" and the target "Terms", the index is 12
        // and the bold span covers 12 to 17, with the end exclusive.
        val index: Int = structure.indexOf(target)
        if (index != -1) {
            spannable.setSpan(
                (StyleSpan(Typeface.BOLD)),
                index,
                index + target.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The text is replaced only when the target is found; otherwise the layout's own text
            // stays.
            binding.textView.text = spannable
        }
        binding.button.setOnClickListener {
            dismiss()
        }
    }


}

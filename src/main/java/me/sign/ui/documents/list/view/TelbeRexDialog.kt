/*
 * Shows a Material alert dialog whose layout binding is built in onCreateDialog and returned again
 * from onCreateView, with the host's DialogListener told whenever it is dismissed. The parent
 * fragment must implement DialogListener, which is checked in onAttach, and it also supplies the
 * context for the builder. When the view is created, the dialog is styled, part of the login
 * string is underlined, and an SMS countdown timer starts. onDestroyView cancels that timer and
 * drops the listener and binding.
 */
package me.sign.ui.documents.list.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import app.ui.binding.DialogBinding
import app.ui.callbacks.SmsCountdownTimer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import me.sign.R
import dialogs.DialogListener

class TelbeRexDialog : DialogFragment() {

    private var timer: CountDownTimer? = null
    private var listener: DialogListener? = null
    var binding: DialogBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast goes through parentFragment, not the activity, so the dialog must be shown
            // from a child fragment manager of a fragment that implements DialogListener.
            listener = parentFragment as DialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context" + "ProgressDialog: Host must implement DialogListener")
        }

    }

    /**
     * DialogFragment calls onCreateDialog before onCreateView, so by this point binding already
     * holds the layout that was set on the builder.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here stops the countdown from ticking into a view that is gone, and nulling
        // the fields releases the fragment and the views.
        timer?.cancel()
        timer = null
        listener = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.window?.setBackgroundDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.content_background))
        binding?.messageText?.let {
            // The paint flag underlines the whole message text, not just a span of it.
            it.paintFlags = it.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }
        // Passing false disables the cancel button; from API 28 its outline shadows are also
        // tinted with the error color.
        styleButton(binding?.cancelButton, false, R.color.errorColor)
        // start() returns the timer itself, and it is kept so onDestroyView can cancel it.
        timer = SmsCountdownTimer(this).start()

        // Underline the part of the message between "необходимо " and "чтобы"
        val message = getString(R.string.login)
        // Whichever marker is missing leaves the string as it is, so if neither is present the
        // whole message is underlined.
        val underlined = message.substringAfter("необходимо ").substringBefore("чтобы")
        val spannableString = SpannableString(getString(R.string.login))
        val underlineSpan = UnderlineSpan()
        // The end index leaves off the last character of the substring: in "A необходимо BC чтобы
        // D" the substring is "BC " starting at 13 with length 3, so the span covers 13 up to 15
        // and underlines "BC" without the space after it.
        spannableString.setSpan(
            underlineSpan,
            spannableString.indexOf(underlined),
            underlined.length + spannableString.indexOf(underlined) - 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )
        binding?.descriptionText?.text = spannableString

        binding?.cancelButton?.setOnClickListener {
            dismiss()
        }
        // Tapping the message text dismisses the dialog, which runs onDismiss and notifies the
        // host.
        binding?.messageText?.setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is null after onDestroyView, so a dismiss that comes later reaches no one.
        listener?.onDialogDismissed(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A dialog shown outside a parent fragment fails here with IllegalStateException.
        val host = parentFragment ?: throw IllegalStateException("Host cannot be null")
        val builder = MaterialAlertDialogBuilder(host.requireContext())
        binding = DialogBinding.inflate(layoutInflater)
        builder.setView(binding?.root)
        return builder.create()
    }

    /**
     * The shadow colors exist only from API 28, so on older versions just the enabled state
     * changes; if the context is null the color falls back to 0.
     */
    fun styleButton(button: Button?, enabled: Boolean, colorRes: Int) {
        button?.let {
            it.isEnabled = enabled
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                it.outlineAmbientShadowColor = context?.let { it1 ->
                    ContextCompat.getColor(
                        it1,
                        colorRes
                    )
                } ?: 0

                it.outlineSpotShadowColor = context?.let { it1 -> ContextCompat.getColor(it1, colorRes) } ?: 0
            }
        }

    }
}

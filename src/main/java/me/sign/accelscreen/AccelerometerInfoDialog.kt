/*
 * Shows an information dialog whose two labels depend on the rand-init flag in its arguments, with
 * a close button that dismisses it.
 */
package me.sign.accelscreen

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import me.sign.R
import ve.DialogAccelerometerInfoBinding

class AccelerometerInfoDialog : AppCompatDialogFragment() {

    /**
     * Inflated once on first access and then reused as the dialog's view.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { DialogAccelerometerInfoBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The window is given a transparent background and no title bar before the view is
        // returned, so only the inflated layout is drawn.
        dialog?.window?.let { window ->
            window.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) = with(binding) {
        // Without arguments the labels keep the text from the layout; a missing flag counts as
        // false, which picks the second pair of strings.
        arguments?.let { arguments ->
            val isGeneratingForRandInit = arguments.getBoolean(ARG_IS_GENERATING_FOR_RAND_INIT, false)

            when (isGeneratingForRandInit) {
                true -> {
                    tvFirst.setText(R.string.accelerometer_view_first_label_auth_cert_nil)
                    tvSecond.setText(R.string.accelerometer_view_second_label_auth_cert_nil)
                }
                else -> {
                    tvFirst.setText(R.string.accelerometer_view_first_label_auth_cert_not_nil)
                    tvSecond.setText(R.string.accelerometer_view_second_label_auth_cert_not_nil)
                }
            }
        }

        bClose.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        const val ARG_IS_GENERATING_FOR_RAND_INIT = "ARG_IS_GENERATING_FOR_RAND_INIT"
    }
}

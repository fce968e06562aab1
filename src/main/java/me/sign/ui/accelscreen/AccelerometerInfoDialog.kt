/*
 * Shows a dismissable info dialog whose title and message depend on the
 * ARG_IS_GENERATING_FOR_RAND_INIT flag that the sensor screen passes in.
 */
package me.sign.ui.accelscreen

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatDialogFragment
import app.ui.binding.ItemActionBinding
import me.sign.R

class AccelerometerInfoDialog : AppCompatDialogFragment() {

    /**
     * Inflated once on first access from the main thread; later uses share the same views.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ItemActionBinding.inflate(
            layoutInflater
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before the content view is set, which requestFeature requires; the transparent
        // window lets the layout's own background show.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            requestFeature(Window.FEATURE_NO_TITLE)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without arguments the title and message keep whatever the layout defines.
        arguments?.let { args ->
            val isGeneratingForRandInit = args.getBoolean("ARG_IS_GENERATING_FOR_RAND_INIT", false)

            if (isGeneratingForRandInit) {
                binding.title.setText(R.string.info_title_for_rand_init)
                binding.message.setText(R.string.info_message_for_rand_init)
            } else {
                binding.title.setText(R.string.info_title)
                binding.message.setText(R.string.info_message)
            }
        }

        binding.cancel.setOnClickListener {
            dismiss()
        }
    }
}

package me.sign.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ButtonGridBinding
import d0.c_2
import inflation.inflate
import app.ui.KeyboardListener

class NumberKeyboardView : ConstraintLayout {
    private val binding: ButtonGridBinding
    private var listener: KeyboardListener? = null

    /**
     * This is the only constructor, so the view can be created from XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ButtonGridBinding::class.inflate(LayoutInflater.from(this.context), this, true)

        binding.run {
            // Each digit key reports its own label text, so the value sent follows the layout.
            // Clicks before setListener are dropped.
            button1.setOnClickListener { listener?.onKeyClicked(button1.text.toString()) }
            button2.setOnClickListener { listener?.onKeyClicked(button2.text.toString()) }
            button3.setOnClickListener { listener?.onKeyClicked(button3.text.toString()) }
            button4.setOnClickListener { listener?.onKeyClicked(button4.text.toString()) }
            button5.setOnClickListener { listener?.onKeyClicked(button5.text.toString()) }
            button6.setOnClickListener { listener?.onKeyClicked(button6.text.toString()) }
            button7.setOnClickListener { listener?.onKeyClicked(button7.text.toString()) }
            button8.setOnClickListener { listener?.onKeyClicked(button8.text.toString()) }
            button9.setOnClickListener { listener?.onKeyClicked(button9.text.toString()) }
            button10.setOnClickListener { listener?.onKeyClicked(button10.text.toString()) }
            topRightImage.setOnClickListener { listener?.onActionClicked() }
            backButton.setOnClickListener { listener?.onBackClicked() }
        }
    }

    fun postTextUpdate(view: TextView, bim: TextView? = null, flags: Int = DEFAULT_FLAGS) {
        // After 100 ms the text is cleared and bim, if given, is hidden.
        postDelayed({
            view.text = ""
            bim?.visibility = View.GONE
        }, 100L)
    }

    fun setBackButtonInvisible(value: Boolean) {
        // INVISIBLE keeps the button's space, so the grid does not shift when it is hidden.
        binding.backButton.visibility = if (value) View.INVISIBLE else View.VISIBLE
    }

    fun setListener(listener: KeyboardListener) {
        this.listener = listener
    }

    companion object {

        const val DEFAULT_FLAGS = 0

        fun scaleButtonMargins(button: Button, scaleFactor: Float) {
            val layoutParams = button.layoutParams
            // Only layout params of type c_2 are scaled. Any other type leaves the button
            // unchanged.
            if (layoutParams is c_2) {
                layoutParams.apply {
                    val endMargin = marginStart * scaleFactor
                    val startMargin = marginStart * scaleFactor
                    // The result is truncated: with topMargin 10, a factor of 1.5 gives 15 and
                    // 0.75 gives 7.
                    topMargin = (topMargin * scaleFactor).toInt()
                    marginStart = startMargin.toInt()
                    marginEnd = endMargin.toInt()
                }
                // The params are reassigned so the new margins take effect.
                button.layoutParams = layoutParams
            }
        }
    }
}

/*
 * Holds a numeric keypad in a ConstraintLayout. Each of ten digit buttons parses its own label to
 * an Int and reports it to the listener, and the two top corner images report confirm and delete.
 * With no listener set, taps do nothing. postTextUpdate schedules a KeyboardResizer on this view.
 * The companion scales a button's margins by a factor.
 */
package me.sign.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.ButtonGridBinding
import app.ui.KeyboardListener
import app.ui.KeyboardResizer

class NumberKeyboardView : ConstraintLayout {
    val binding: ButtonGridBinding
    @JvmField var listener: KeyboardListener? = null

    /**
     * This is the only constructor, so the view can be inflated from XML, while code must pass an
     * AttributeSet, which may be null.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ButtonGridBinding.inflate(LayoutInflater.from(this.context), this, true)

        binding.run {
            // The value sent comes from the label text, so a label of "1" sends 1, and a
            // non-numeric label throws NumberFormatException on tap.
            button1.setOnClickListener { listener?.onDigit(button1.text.toString().toInt()) }
            button2.setOnClickListener { listener?.onDigit(button2.text.toString().toInt()) }
            button3.setOnClickListener { listener?.onDigit(button3.text.toString().toInt()) }
            button4.setOnClickListener { listener?.onDigit(button4.text.toString().toInt()) }
            button5.setOnClickListener { listener?.onDigit(button5.text.toString().toInt()) }
            button6.setOnClickListener { listener?.onDigit(button6.text.toString().toInt()) }
            button7.setOnClickListener { listener?.onDigit(button7.text.toString().toInt()) }
            button8.setOnClickListener { listener?.onDigit(button8.text.toString().toInt()) }
            button9.setOnClickListener { listener?.onDigit(button9.text.toString().toInt()) }
            button10.setOnClickListener { listener?.onDigit(button10.text.toString().toInt()) }
            topRightImage.setOnClickListener { listener?.onConfirm() }
            topLeftImage.setOnClickListener { listener?.onDelete() }
        }
    }

    /**
     * fallbackBottom defaults to DEFAULT_FLAGS, which is 0. The resizer gets the title, the
     * offset, the optional anchor, this keyboard and the fallback.
     */
    fun postTextUpdate(titleView: TextView, anchorView: View? = null, topOffset: Int = 0, fallbackBottom: Int = DEFAULT_FLAGS) {
        // After 100 ms the keyboard is shrunk to fit between the title and the anchor.
        postDelayed(KeyboardResizer(titleView, topOffset, anchorView, this, fallbackBottom), 100L)
    }

    fun setBackButtonInvisible(value: Boolean) {
        // INVISIBLE rather than GONE keeps the delete slot's space, so the rest of the grid does
        // not shift.
        binding.topLeftImage.visibility = if (value) View.INVISIBLE else View.VISIBLE
    }

    fun setListener(listener: KeyboardListener) {
        this.listener = listener
    }

    companion object {

        const val DEFAULT_FLAGS = 0

        /**
         * Values are truncated by toInt. With scale 0.5, a top margin of 20 becomes 10 and a start
         * margin of 15 becomes 7, and the end margin also becomes 7 because it is computed from
         * marginStart here.
         */
        fun scaleButtonMargins(button: Button, scaleFactor: Float) {
            val layoutParams = button.layoutParams
            // Only ConstraintLayout layout params are scaled. Any other type leaves the button
            // unchanged.
            if (layoutParams is ConstraintLayout.LayoutParams) {
                layoutParams.apply {
                    val endMargin = marginStart * scaleFactor
                    val startMargin = marginStart * scaleFactor
                    topMargin = (topMargin * scaleFactor).toInt()
                    marginStart = startMargin.toInt()
                    marginEnd = endMargin.toInt()
                }
                // Setting layoutParams again requests a new layout, so the changed margins take
                // effect.
                button.layoutParams = layoutParams
            }
        }
    }
}

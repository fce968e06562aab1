/*
 * A numeric keypad layout. Each digit, delete and back button gets a KeyClickListener built from
 * this view and an integer code, and postDelayedAction runs a KeyPressAction 100 ms later. The
 * listener passed to setListener is stored on the view, and the companion's scaleMargins rescales
 * a button's margins.
 */
package me.sign.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import bindingutils.inflateViewBinding
import databinding.NumberKeyboardBinding
import keyboard.KeyClickListener
import keyboard.KeyPressAction
import keyboard.NumberKeyboardListener

class NumberKeyboardView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    private val binding: NumberKeyboardBinding = inflateViewBinding()
    private var listener: NumberKeyboardListener? = null

    init {
        // Codes are not in digit order: num7 has 0, delete 1 and back 2. The remaining digits, in
        // keypad order from num8 to num0, take 3 to 11.
        binding.num7.setOnClickListener(KeyClickListener(this, 0))
        binding.num8.setOnClickListener(KeyClickListener(this, 3))
        binding.num9.setOnClickListener(KeyClickListener(this, 4))
        binding.num4.setOnClickListener(KeyClickListener(this, 5))
        binding.num5.setOnClickListener(KeyClickListener(this, 6))
        binding.num6.setOnClickListener(KeyClickListener(this, 7))
        binding.num1.setOnClickListener(KeyClickListener(this, 8))
        binding.num2.setOnClickListener(KeyClickListener(this, 9))
        binding.num3.setOnClickListener(KeyClickListener(this, 10))
        binding.num0.setOnClickListener(KeyClickListener(this, 11))
        binding.delete.setOnClickListener(KeyClickListener(this, 1))
        binding.backButton.setOnClickListener(KeyClickListener(this, 2))
    }

    fun setBackButtonInvisible(isInvisible: Boolean) {
        // INVISIBLE rather than GONE keeps the back button's space, so the other keys do not
        // shift.
        binding.backButton.visibility = if (isInvisible) View.INVISIBLE else View.VISIBLE
    }

    fun setListener(listener: NumberKeyboardListener) {
        this.listener = listener
    }

    fun postDelayedAction(button: TextView, textView: TextView? = null, value: Int = 0) {
        postDelayed(KeyPressAction(button, value, textView, this, 0), 100)
    }

    companion object {
        private const val defaultValue = 0x0

        fun scaleMargins(button: Button, scaleFactor: Float) {
            // Returns without change when the params are not u0.c_2. Results are truncated, so a
            // top margin of 7 scaled by 1.5 becomes 10.
            val layoutParams = button.layoutParams as? u0.c_2 ?: return
            val marginEnd = layoutParams.marginStart * scaleFactor
            val marginStart = layoutParams.marginStart * scaleFactor
            layoutParams.topMargin = (layoutParams.topMargin * scaleFactor).toInt()
            layoutParams.marginStart = marginStart.toInt()
            layoutParams.marginEnd = marginEnd.toInt()
            button.layoutParams = layoutParams
        }
    }
}

/*
 * A LinearLayout that inflates the history action layout into itself. It sets the text, text
 * color, icon and background from XML attributes, falling back to a gray text color, a default
 * icon and a rounded red background. The four setters change the same parts later from code.
 */
package me.sign.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import databinding.DocumentHistoryActionBinding
import me.sign.R

class DocumentHistoryActionButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val binding: DocumentHistoryActionBinding? =
        DocumentHistoryActionBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Without attrs, as when built from code, no attributes are read and the inflated layout's
        // own values show.
        attrs?.let {
            // Zero style attribute and style resource mean only the XML attributes and the
            // defaults below apply, not defStyleAttr or defStyleRes.
            val a = context.obtainStyledAttributes(
                attrs,
                R.styleable.DocumentHistoryActionButton,
                0,
                0
            )
            val buttonText = a.getText(R.styleable.DocumentHistoryActionButton_buttonText)
            val textViewColor =
                a.getColor(R.styleable.DocumentHistoryActionButton_textViewColor, ContextCompat.getColor(context, R.color.gray_text))
            val buttonImageResource = a.getResourceId(
                R.styleable.DocumentHistoryActionButton_buttonImageResource,
                R.drawable.ic_disable_tracking
            )
            val buttonBackground = a.getResourceId(
                R.styleable.DocumentHistoryActionButton_buttonBackground,
                R.drawable.rounded_history_button_red
            )
            binding?.historyActionText?.text = buttonText
            binding?.historyActionText?.setTextColor(textViewColor)
            binding?.historyActionIcon?.setImageResource(buttonImageResource)
            binding?.historyActionButton?.setBackgroundResource(buttonBackground)
            // Recycled only after every value has been read.
            a.recycle()
        }
    }

    fun setButtonText(text: String) {
        binding?.historyActionText?.text = text
    }

    /**
     * Takes a color resource id and resolves it, unlike the XML attribute, which is read as a
     * color value.
     */
    fun setButtonTextColor(@ColorRes color: Int) {
        binding?.historyActionText?.setTextColor(ContextCompat.getColor(context, color))
    }

    fun setButtonBackground(@DrawableRes drawableRes: Int) {
        binding?.historyActionButton?.setBackgroundResource(drawableRes)
    }

    fun setButtonImageResource(@DrawableRes drawableRes: Int) {
        binding?.historyActionIcon?.setImageResource(drawableRes)
    }
}

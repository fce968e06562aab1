package me.sign.ui.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.ui.binding.LinearItemBinding
import androidx.core.content.ContextCompat
import me.sign.R

class DocumentHistoryActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * This property initializer runs before init, so binding already exists when the attributes
     * are applied. The layout is attached as a child of this view.
     */
    val binding: LinearItemBinding = LinearItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // Attributes are applied only when attrs is given. A view created in code keeps the layout
        // defaults until the setters are called.
        attrs?.let {
            // Retrieve custom attributes
            val array: TypedArray = context.obtainStyledAttributes(it, R.styleable.DocumentHistoryActionButton, 0, 0)

            // Get values and provide default if the attribute is not set
            val buttonText = array.getText(R.styleable.DocumentHistoryActionButton_historyButtonText)
            val buttonTextColor = array.getColor(
                R.styleable.DocumentHistoryActionButton_historyButtonTextColor,
                ContextCompat.getColor(context, R.color.blue)
            )
            val buttonImage = array.getResourceId(R.styleable.DocumentHistoryActionButton_historyButtonImage, R.drawable.img_sign_pencil)
            val buttonBackground = array.getResourceId(R.styleable.DocumentHistoryActionButton_historyButtonBackground, R.drawable.border_8dp_card_view)

            // Apply the attributes
            binding.title.text = buttonText
            binding.title.setTextColor(buttonTextColor)
            binding.image.setImageResource(buttonImage)
            binding.linearItem.setBackgroundResource(buttonBackground)

            // Recycle the array to free resources
            array.recycle()
        }
    }

    fun setButtonText(text: String) { binding.title?.text = text }

    fun setButtonTextColor(color: Int) {
        // This takes a color resource id resolved through ContextCompat.getColor, not a color value. The XML
        // attribute, by contrast, is read as a color value.
        binding.title?.setTextColor(ContextCompat.getColor(context, color))
    }

    fun setButtonImageResource(resourceId: Int) { binding.image?.setImageResource(resourceId) }

    fun setButtonBackground(resourceId: Int) { binding.linearItem.setBackgroundResource(resourceId) }
}

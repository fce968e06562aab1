/*
 * Date input whose shown text is always derived from selectedDate through DD_MM_YYYY formatting.
 * Tapping the text box goes to a FieldClickListener. bindField parses the incoming string, stores
 * the result with setSelectedDate, then applies error or normal styling.
 */
package me.sign.registration.fragments.common_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager

import clicks.FieldClickListener

import databinding.RegistrationDateFieldBinding

import errors.ErrorClickListener

import extensions.formatDate
import extensions.parseDate
import extensions.setBackgroundColorRes
import extensions.setTextColorRes

import me.sign.R
import me.sign.utils.DateFormat

import registrationfields.InvalidRegistrationFieldValue
import registrationfields.RegistrationFieldValue

import typedarray.readString

import viewbinding.inflate

import java.util.Date

/**
 * Поле для ввода даты
 */
class RegistrationDateField(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs)
{
    /**
     * Null means no valid date is chosen. The shown text is then empty.
     */
    private var selectedDate: Date? = null

    /**
     * Must stay above init, because init writes the label and click listener through binding.
     */
    private val binding = RegistrationDateFieldBinding::class.inflate(LayoutInflater.from(this.context), this, true)

    init {
        val styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.RegistrationDateField)
        val fieldName = styleAttributes.readString(0)

        binding.tvFieldName.setText(fieldName)
        styleAttributes.recycle()

        // Taps on the text box go to a FieldClickListener built with this view, not to direct text
        // editing.
        binding.etFieldDate.setOnClickListener(FieldClickListener(22, this))
    }

    /**
     * Reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentManager: FragmentManager

    fun getSelectedDate(): Date? = selectedDate

    /**
     * A null date clears the text shown, so the field matches getSelectedDate().
     */
    fun setSelectedDate(date: Date?) {
        selectedDate = date
        // Both the stored date and the text change here together, so the two cannot drift apart.
        binding.etFieldDate.setText(selectedDate?.let {
            it.formatDate(DateFormat.DD_MM_YYYY)
        } ?: "")
    }

    /**
     * Установка состояния ошибки
     */
    private fun setErrorState(errorMessage: String?) =
        with (binding) {
            if (errorMessage != null) {
                // The message is attached to the icon's click listener and is removed again in the
                // valid state.
                imgError.setOnClickListener(ErrorClickListener(9, this@RegistrationDateField, errorMessage))

                imgError.isVisible = true
                setBackgroundColorRes(R.color.red_white, root)
                tvFieldName.setTextColorRes(R.color.red_text)
                setBackgroundColorRes(R.color.red_white, etFieldDate)
            } else {
                imgError.setOnClickListener(null)

                imgError.isVisible = false
                setBackgroundColorRes(R.color.white_classic, root)
                tvFieldName.setTextColorRes(R.color.gray_text)
                setBackgroundColorRes(R.color.white_classic, etFieldDate)
            }
        }

    fun bindField(field: RegistrationFieldValue) {
        val value = field.value
        // When this yields null, setSelectedDate clears the earlier text.
        val date = value.parseDate(DateFormat.DD_MM_YYYY)
        // Any string that does not parse as DD_MM_YYYY ends up as an empty box and a null selected
        // date.
        setSelectedDate(date)

        setErrorState((field as? InvalidRegistrationFieldValue)?.errorMessage)
    }
}

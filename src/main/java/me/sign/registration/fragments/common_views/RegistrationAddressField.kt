/*
 * Shows a labelled address value that the user cannot type into, with an error style driven by the
 * bound field value. Its label comes from the view's XML attributes at construction. bindField
 * writes the value into the text box. It then switches between error and normal styling, depending
 * on whether the value is an InvalidRegistrationFieldValue.
 */
package me.sign.registration.fragments.common_views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import databinding.RegistrationTextFieldBinding

import errors.ErrorClickListener

import extensions.setBackgroundColorRes
import extensions.setTextColorRes

import me.sign.R

import registrationfields.InvalidRegistrationFieldValue
import registrationfields.RegistrationFieldValue

import typedarray.readString

import viewbinding.inflate

/**
 * Поле для ввода адреса
 */
class RegistrationAddressField(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs)
{
    /**
     * Declared before init, so the layout is already inflated and attached when the init block
     * reads binding.
     */
    private val binding = RegistrationTextFieldBinding::class.inflate(LayoutInflater.from(this.context), this, true)

    init {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.RegistrationAddressField)
        // Index 0 is the first attribute of the RegistrationAddressField styleable; the array is
        // recycled right after reading.
        val fieldName = styledAttributes.readString(0)
        binding.tvFieldName.text = fieldName
        styledAttributes.recycle()

        with(binding.etFieldValue) {
            isSingleLine = false
            // Not focusable, so no keyboard appears. Text changes only through bindField or
            // through textField from outside, and multi-line lets long addresses wrap.
            isFocusable = false
        }
    }

    /**
     * Установка состояния ошибки
     */
    private fun setErrorState(errorMessage: String?) =
        with (binding) {
            if (errorMessage != null) {
                // The error icon gets a click listener holding the message; the else branch
                // removes it, so a stale message is never shown.
                imgError.setOnClickListener(ErrorClickListener(8, this@RegistrationAddressField, errorMessage))

                imgError.isVisible = true
                setBackgroundColorRes(R.color.red_white, root)
                tvFieldName.setTextColorRes(R.color.red_text)
                setBackgroundColorRes(R.color.red_white, etFieldValue)
            } else {
                imgError.setOnClickListener(null)

                imgError.isVisible = false
                setBackgroundColorRes(R.color.white_classic, root)
                tvFieldName.setTextColorRes(R.color.gray_text)
                with (etFieldValue) {
                    setBackgroundColorRes(R.color.white_classic, this)
                    // Only the normal state sets a bold typeface; the error branch leaves whatever
                    // typeface the box already had.
                    setTypeface(null, Typeface.BOLD)
                }
            }
        }

    /**
     * Задание контента в элементы поля
     */
    fun bindField(field: RegistrationFieldValue){
        textField.setText(field.value)


        // The safe cast yields null for a valid value, which selects the normal styling.
        setErrorState((field as? InvalidRegistrationFieldValue)?.errorMessage)
    }

    fun getRoot(): ConstraintLayout = binding.root
    val textField: EditText get() = binding.etFieldValue
}

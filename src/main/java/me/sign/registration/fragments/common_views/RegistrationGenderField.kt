/*
 * Male or female radio choice mapped to GenderField, with NONE meaning nothing is checked. The
 * error style here is a plain on/off flag and carries no message.
 */
package me.sign.registration.fragments.common_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import databinding.RegistrationGenderFieldBinding

import extensions.setBackgroundColorRes
import extensions.setTextColorRes

import me.sign.R

import viewbinding.inflate

/**
 * Радио кнопки для выбора пола
 */
class RegistrationGenderField(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs)
{
    private val binding = RegistrationGenderFieldBinding::class.inflate(LayoutInflater.from(this.context), this, true)

    @Keep
    enum class GenderField {
        MALE, FEMALE, NONE
    }

    /**
     * Any other id, including -1 when no button is checked, maps to NONE.
     */
    fun getSelectedGender(): GenderField =
        when (binding.radioGroupGender.checkedRadioButtonId) {
            R.id.radio_btn_male -> GenderField.MALE
            R.id.radio_btn_female -> GenderField.FEMALE
            else -> GenderField.NONE
        }
    /**
     * NONE clears the group rather than checking a button, so get and set round-trip.
     */
    fun setSelectedGender(gender: GenderField) {
        val radioBtnId = when (gender) {
            GenderField.MALE -> R.id.radio_btn_male
            GenderField.FEMALE -> R.id.radio_btn_female
            GenderField.NONE -> null
        }

        if (radioBtnId != null)
            binding.radioGroupGender.check(radioBtnId)
        else
            binding.radioGroupGender.clearCheck()
    }

    /**
     * Unlike the other fields, this one sets no click listener on the error icon.
     */
    fun setErrorState(isErrorActive: Boolean) {
        if (isErrorActive){
            binding.imgError.isVisible = true
            setBackgroundColorRes(R.color.red_white, binding.root)
            binding.tvFieldName.setTextColorRes(R.color.red_text)
        } else {
            binding.imgError.isVisible = false
            setBackgroundColorRes(R.color.white_classic, binding.root)
            binding.tvFieldName.setTextColorRes(R.color.gray_text)
        }
    }
}

/*
 * Bottom bar of the registration steps, with back and next buttons and a step counter. Assigning
 * currentStep refreshes the counter, the back button's visibility and the next button's label, all
 * read against totalSteps. Both buttons route through FooterButtonClickListener with a code for
 * each.
 */
package me.sign.registration.fragments.common_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button

import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible

import databinding.RegistrationFooterBinding

import extensions.getFormattedString

import me.sign.R

import registrationviews.FooterButtonClickListener
import registrationviews.FooterClickListener

import viewbinding.inflate

/**
 * Боттом навигация экранов регистрации
 */
class RegistrationFooter(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs)
{
    private val binding = RegistrationFooterBinding::class.inflate(LayoutInflater.from(this.context), this, true)

    /**
     * Read only inside the currentStep setter, so it must be set before currentStep; changing it
     * later leaves the text stale.
     */
    var totalSteps: Int = 5
    /**
     * The initializer bypasses the setter, so the counter and labels stay as in the layout until
     * the first assignment.
     */
    var currentStep: Step = Step.STEP_ONE
        set(value) {
            field = value

            with (binding) {
                // For example, STEP_THREE with totalSteps 5 shows 3 of 5 (ordinal 2 plus 1).
                tvRegistrationStepProgress.text =
                    this@RegistrationFooter.getFormattedString(
                        R.string.reg_personal_data_view_step_progress,
                        value.ordinal + 1,
                        totalSteps,
                    )

                btnBack.isVisible = value != Step.STEP_ONE
                // The label becomes complete only when ordinal plus 1 equals totalSteps, e.g.
                // STEP_THREE with totalSteps 3. Above 5, no step reaches it.
                btnNext.setText(
                    if (value.ordinal + 1 == totalSteps)
                        R.string.reg_button_complete
                    else
                        R.string.reg_button_next
                )
            }
        }

    lateinit var footerClickListener: FooterClickListener

    init {
        // Code 0 marks next and 1 marks back for the shared listener class.
        binding.btnNext.setOnClickListener(FooterButtonClickListener(this, 0))
        binding.btnBack.setOnClickListener(FooterButtonClickListener(this, 1))
    }

    fun getBtnNext() : Button = binding.btnNext
    fun getBtnBack() : Button = binding.btnBack

    @Keep
    enum class Step {
        STEP_ONE,
        STEP_TWO,
        STEP_THREE,
        STEP_FOUR,
        STEP_FIVE
    }
}

/*
 * Drives an SMS-style countdown on one of four screens, ticking every 1000 ms. Each tick writes
 * whole seconds left into that screen's label. The finish callback clears the label and puts back
 * the control for a new request. `variant` must match the target's real type, or the casts in
 * `onTick` and `onFinish` throw ClassCastException.
 */
package app.ui.callbacks

import android.os.CountDownTimer
import androidx.fragment.app.Fragment
import app.certificate2.ViewUtils
import app.ui.binding.FormBinding
import app.ui.binding.*
import app.ui.binding.RegisterBinding
import app.ui.binding.SignUpFormBinding
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.documents.list.view.TelbeRexDialog
import me.sign.ui.passwordforgot.PasswordForgotFragment
import me.sign.ui.passwordset.PasswordSetFragment
import me.sign.ui.rebind.RebindFragment

/** Counts down once a second and shows the remaining seconds on the screen chosen by [variant]:
 *  0 TelbeRexDialog (10 s), 1 PasswordForgotFragment, 2 PasswordSetFragment,
 *  any other RebindFragment (60 s each). */
class SmsCountdownTimer private constructor(
    val variant: Int,
    val target: Fragment,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000L) {

    /**
     * Takes the fragment's presenter base type and runs for 60 s. The caller supplies a variant of
     * 1, 2 or higher to pick the screen.
     */
    constructor(presenter: BaseFragmentWithPresenter<*, *>, variant: Int) : this(variant, presenter, 60_000L)
    /**
     * The dialog variant is fixed to 0 and runs for 10 s.
     */
    constructor(dialog: TelbeRexDialog) : this(0, dialog, 10_000L)

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates the value, so 59,500 ms left shows as 59.
        val seconds = millisUntilFinished / 1000L
        when (variant) {
            0 -> {
                val dialog = target as TelbeRexDialog
                val binding = dialog.binding
                // The dialog's binding is null when its view is gone; that tick is then skipped.
                if (binding != null) {
                    // The label is the resource string with the seconds appended in parentheses,
                    // for example " (7)".
                    binding.cancelButton.text = dialog.requireContext()
                        .getString(2131952202) + " ($seconds)"
                }
            }
            1 -> {
                val fragment = target as PasswordForgotFragment
                val tvTime = (fragment.requireBinding() as FormBinding).statusText
                // The label shows the seconds left.
                tvTime.text = seconds.toString()
            }
            2 -> {
                val fragment = target as PasswordSetFragment
                val tvTime = (fragment.requireBinding() as SignUpFormBinding).subtitleText
                tvTime.text = seconds.toString()
            }
            else -> {
                val fragment = target as RebindFragment
                val tvTime = (fragment.requireBinding() as RegisterBinding).hintText
                tvTime.text = seconds.toString()
            }
        }
    }

    override fun onFinish() {
        when (variant) {
            0 -> {
                val dialog = target as TelbeRexDialog
                // The cancel button gets its style back and its label without the count.
                dialog.styleButton(dialog.binding?.cancelButton, true, 2131099677)
                dialog.binding?.cancelButton?.text = dialog.requireContext().getString(2131952202)
            }
            1 -> {
                val fragment = target as PasswordForgotFragment
                val binding = fragment.requireBinding() as FormBinding
                binding.statusText.text = ""
                // The countdown group is hidden and the request button shown again, so the user
                // can ask for a new code.
                ViewUtils.hide(binding.smsCountdownGroup)
                ViewUtils.show(binding.btnSmsRequest)
            }
            2 -> {
                val fragment = target as PasswordSetFragment
                val binding = fragment.requireBinding() as SignUpFormBinding
                binding.subtitleText.text = ""
                // Variant 2 hides `contentGroup` and shows `primaryButton` instead of the SMS
                // views.
                ViewUtils.hide(binding.contentGroup)
                ViewUtils.show(binding.primaryButton)
            }
            else -> {
                val fragment = target as RebindFragment
                val binding = fragment.requireBinding() as RegisterBinding
                binding.hintText.text = ""
                // This has the same effect as variant 1, applied to `RegisterBinding`.
                ViewUtils.hide(binding.smsCountdownGroup)
                ViewUtils.show(binding.btnSmsRequest)
            }
        }
    }
}

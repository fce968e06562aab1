/*
 * The timings are fixed by the constructor: 60 000 ms overall with a tick every 1 000 ms. The
 * constructor does not start the timer; the caller must call start().
 */
package app.auth.pin

import android.os.CountDownTimer
import app.certificate2.ViewUtils
import app.ui.binding.EditFormBinding
import me.sign.ui.frompasstopin.FromPassToPinFragment

/**
 * Counts 60 s down once a second in the form's countdown text. When time runs out the text is
 * cleared, the countdown group hidden and the request button shown again.
 */
class SmsCountdownTimer(val binding: EditFormBinding, val fragment: FromPassToPinFragment) : CountDownTimer(60_000L, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        // Whole seconds, rounded down: 59 999 ms left shows 59.
        binding.secondLabelText.text = (millisUntilFinished / 1000L).toString()
    }

    override fun onFinish() {
        binding.secondLabelText.text = ""
        // Hiding the countdown group and showing the button lets a new code be requested.
        ViewUtils.hide(binding.secondGroup)
        ViewUtils.show(binding.thirdButton)
    }
}

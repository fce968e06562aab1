/*
 * Feeds keypad events into the fragment's pinInput buffer and drives a three-stage PIN change
 * through fragment.pinStage, handing the confirmed PIN to the presenter.
 */
package app.delegate

import app.keyrelease2.PinCodeChangePresenter
import app.ui.KeyboardListener
import me.sign.R
import me.sign.ui.pincodechange.PinCodeChangeFragment

/**
 * Keypad of PinCodeChangeFragment (kind 19). Six digits complete a step: step 1 checks the
 * current PIN, step 2 takes the new PIN and step 3 its repetition. A wrong current PIN or a
 * repetition that differs shows the lockout and starts that step again.
 */
class MultiTypeDelegate(val kind: Int, val fragment: PinCodeChangeFragment) : KeyboardListener {
    /**
     * Empty because a step completes on the sixth digit, so the confirm key has nothing to
     * trigger.
     */
    override fun onConfirm() {}

    override fun onDelete() {
        val input = fragment.pinInput
        // Delete on an empty buffer does nothing but still refreshes the indicator.
        if (input.isNotEmpty()) {
            input.deleteCharAt(input.length - 1)
        }
        fragment.requireBinding().confirmIndicator.setIndicatorLevel(input.length)
    }

    override fun onDigit(i: Int) {
        val input = fragment.pinInput
        // Digits past the sixth are ignored.
        if (input.length >= 6) return
        input.append(i)
        fragment.requireBinding().confirmIndicator.setIndicatorLevel(input.length)
        // Only the digit that makes the length exactly 6 reaches the stage logic.
        if (input.length < 6) return
        val entered = input.toString()
        val presenter = fragment.getPresenter() as PinCodeChangePresenter
        when (fragment.pinStage) {
            1 -> {
                if (entered == presenter.pinCodeHolder.getPinCode()) {
                    fragment.pinStage = 2
                    fragment.requireBinding().titleText.setText(R.string.pin_reset_title)
                    fragment.updatePinIndicator()
                } else {
                    fragment.showLockout()
                }
            }
            // The new PIN is accepted without checks; only its repetition is compared.
            2 -> {
                fragment.newPin = entered
                fragment.pinStage = 3
                fragment.updatePinIndicator()
            }
            else -> {
                fragment.confirmPin = entered
                if (fragment.confirmPin == fragment.newPin) {
                    fragment.updatePinIndicator()
                    presenter.changePinCode(entered)
                } else {
                    // A mismatch returns to stage 2, so both the new PIN and its repetition must
                    // be typed again.
                    fragment.pinStage = 2
                    fragment.showLockout()
                    fragment.updatePinIndicator()
                }
            }
        }
    }
}

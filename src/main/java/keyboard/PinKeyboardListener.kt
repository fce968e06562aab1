/*
 * Works on the fragment's shared stringBuilder: a digit appends, delete trims the last character,
 * and the indicator level always equals the current length.
 */
package keyboard

import app.ui.KeyboardListener
import me.sign.ui.authpinscreen.AuthFragment

/**
 * Feeds the PIN keyboard into [AuthFragment]: digits fill the indicator up to six, and the sixth
 * digit starts the PIN check for the active user.
 */
class PinKeyboardListener(private val fragment: AuthFragment) : KeyboardListener {
    override fun onDigit(i: Int) {
        val pin = fragment.stringBuilder
        if (pin.length < 6) {
            pin.append(i)
            fragment.requireBinding().passcodeIndicator2.setIndicatorLevel(pin.length)
            // The check fires only on the append that reaches exactly six. With five digits
            // stored, one more calls verifyPin; the length guard ignores a seventh.
            if (pin.length == 6) {
                fragment.verifyPin(fragment.userPrefs.requireActiveUser().id)
            }
        }
    }

    override fun onDelete() {
        val pin = fragment.stringBuilder
        if (pin.isNotEmpty()) {
            pin.deleteCharAt(pin.length - 1)
            fragment.requireBinding().passcodeIndicator2.setIndicatorLevel(pin.length)
        }
    }

    /**
     * Confirm does nothing, because the check starts from onDigit alone.
     */
    override fun onConfirm() {}
}

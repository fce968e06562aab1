/*
 * While enabled, the empty handler consumes each back press; when disabled, back passes on.
 */
package errorhandler

import androidx.activity.OnBackPressedCallback

/**
 * Keeps back presses from leaving the error screen; it is closed through its own button.
 */
class BackPressedCallback(enabled: Boolean, val kind: Int) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {}
}

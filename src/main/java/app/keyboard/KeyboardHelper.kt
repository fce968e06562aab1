/*
 * Asks the input method service to show or hide the soft keyboard for an activity.
 */
package app.keyboard

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * Shows or hides the soft keyboard for the activity's focused view (its decor view when none has
 * focus).
 */
object KeyboardHelper {
    @JvmStatic
    fun showKeyboard(activity: Activity) {
        // The decor view fallback means there is always a view to pass, and SHOW_IMPLICIT requests
        // the keyboard without forcing it.
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // Hiding goes through the window token, so any view in the same window works, and flag 0
        // adds no conditions.
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}

/*
 * Compares a lifted touch with the bounds of the activity's focused EditText, in that view's
 * parent coordinates. A detached fragment, another focused view or an action other than up does
 * nothing.
 */
package app.ui.listeners

import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import keyboard.hideKeyboard

/**
 * Root touch listener of the PIN screens (kind 5 PinCodeChangeFragment, 6 GalreTixFragment): a
 * touch that ends outside the focused EditText hides the soft keyboard. The touch is not consumed.
 */
class DispatchingTouchListener(val kind: Int, val fragment: Fragment) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val activity = fragment.activity ?: return false
        val w = activity.currentFocus
        if (w is EditText && event.action == MotionEvent.ACTION_UP) {
            val scrcoords = IntArray(2)
            w.getLocationOnScreen(scrcoords)
            // Maps the raw screen point into the view's parent coordinates.
            val x = event.rawX + w.left - scrcoords[0]
            val y = event.rawY + w.top - scrcoords[1]
            // For example, with left 20, right 220 and the view at screen x 120, rawX 300 gives x
            // 200, which is inside; rawX 330 gives 230, which is outside.
            if (x < w.left || x >= w.right || y < w.top || y > w.bottom) {
                activity.hideKeyboard()
            }
        }
        return false
    }
}

/*
 * Gives views a click listener that drops rapid repeat taps.
 */
package app.extensions

import android.os.SystemClock
import android.view.View

/** Runs [action] on a click of this view; clicks within 500 ms of the last one run are ignored. */
fun View.throttleClick(action: (View) -> Any?) {
    // Each throttleClick call holds its own timer in the listener's closure.
    var lastClickTime = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime >= 500) {
            lastClickTime = now
            action(view)
        }
    }
}

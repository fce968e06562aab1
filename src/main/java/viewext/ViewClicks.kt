/*
 * Debounces clicks with elapsedRealtime, a monotonic clock, so changes to the wall clock do not
 * affect it.
 */
package viewext

import android.os.SystemClock
import android.view.View

object ViewClicks {
    /**
     * Clicks within one second of the last accepted one are dropped.
     */
    @JvmStatic
    fun setSafeOnClickListener(view: View, onClick: (View) -> Unit) {
        // Captured once per call, so each view keeps its own window. After a click accepted at 800
        // ms, a click at 1500 ms is dropped and one at 1800 ms passes.
        var lastClickTime = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClickTime >= 1000) {
                lastClickTime = now
                onClick(it)
            }
        }
    }
}

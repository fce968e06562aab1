/*
 * Forwards a click to the wrapped callback only when at least 1000 ms of elapsed realtime have
 * passed since the last forwarded click.
 */
package app.ui

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(@JvmField val listener: (View) -> Any?) : View.OnClickListener {

    @JvmField var lastClickTime = 0L
    @JvmField val minIntervalMs = 1000

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < minIntervalMs) return
        lastClickTime = SystemClock.elapsedRealtime()
        listener.invoke(v)
    }
}

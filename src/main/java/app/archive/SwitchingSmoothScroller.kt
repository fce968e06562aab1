/*
 * Supplies a smooth scroller whose per-pixel scroll time can come from a
 * SlowHorizontalLayoutManager.
 */
package app.archive

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller
import me.sign.ui.finish.signfinish.SlowHorizontalLayoutManager

/**
 * kind selects each override: 0 uses SlowHorizontalLayoutManager.scrollSpeed. Any other kind falls
 * back to the superclass.
 */
class SwitchingSmoothScroller(
    val target: Any,
    context: Context,
    private val kind: Int
) : LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
        return when (kind) {
            // The result is milliseconds per pixel. For example, a scrollSpeed of 100 at
            // densityDpi 480 gives about 0.21, so a larger scrollSpeed makes scrolling slower. The
            // target must be a SlowHorizontalLayoutManager, or the cast throws.
            0 -> (target as SlowHorizontalLayoutManager).scrollSpeed / displayMetrics.densityDpi.toFloat()
            else -> super.calculateSpeedPerPixel(displayMetrics)
        }
    }
}

package app.archive

import android.content.Context
import android.graphics.PointF
import android.util.DisplayMetrics
import android.view.View
import com.google.android.material.carousel.CarouselLayoutManager
import g1.A_2
import g1.B_2
import g1.M_2
import g1.X_2
import kotlin.math.abs
import kotlin.math.ceil
import me.sign.ui.finish.signfinish.SlowHorizontalLayoutManager

/**
 * kind selects each override: 0 uses SlowHorizontalLayoutManager.scrollSpeed, 1 and 2 read
 * distances through target as B_2, and 3 works on a CarouselLayoutManager. Any other kind falls
 * back to the superclass.
 */
class SwitchingSmoothScroller(
    val target: Any,
    context: Context,
    private val kind: Int
) : A_2(context) {

    override fun h(targetView: View, state: X_2) {
        when (kind) {
            1 -> {
                val helper = target as B_2
                val distants = helper.b(helper.a.layoutManager, targetView)
                val dx = distants[0]
                val dy = distants[1]
                // Duration is e(largest axis distance) divided by 0.3356, rounded up; for example,
                // e = 100 gives 298. A zero duration leaves the action unchanged.
                val time = ceil(e(Math.max(abs(dx), abs(dy))) / 0.3356).toInt()
                if (time > 0) {
                    val interpolator = j
                    state.a = dx
                    state.b = dy
                    state.c = time
                    state.e = interpolator
                    state.f = true
                }
            }
            2 -> {
                val helper = target as B_2
                // Kind 2 returns without touching the action when helper.a is null.
                val recyclerView = helper.a ?: return
                val distants = helper.b(recyclerView.layoutManager, targetView)
                val dx = distants[0]
                val dy = distants[1]
                val time = ceil(e(Math.max(abs(dx), abs(dy))) / 0.3356).toInt()
                if (time > 0) {
                    val interpolator = j
                    state.a = dx
                    state.b = dy
                    state.c = time
                    state.e = interpolator
                    state.f = true
                }
            }
            else -> super.h(targetView, state)
        }
    }

    override fun b(targetView: View, snapPreference: Int): Int {
        when (kind) {
            3 -> {
                val target = target as CarouselLayoutManager
                // b returns the offset only when P0() is true, and c only when it is false, so
                // exactly one axis gets it.
                if (target.u != null && target.P0()) {
                    val childPosition = M_2.H(targetView)
                    // The difference between p and the child's offset, truncated toward zero.
                    return (target.p - target.M0(childPosition, target.L0(childPosition))).toInt()
                }
                return 0
            }
            else -> return super.b(targetView, snapPreference)
        }
    }

    override fun c(targetView: View, snapPreference: Int): Int {
        when (kind) {
            3 -> {
                val target = target as CarouselLayoutManager
                if (target.u != null && !target.P0()) {
                    val childPosition = M_2.H(targetView)
                    return (target.p - target.M0(childPosition, target.L0(childPosition))).toInt()
                }
                return 0
            }
            else -> return super.c(targetView, snapPreference)
        }
    }

    override fun d(displayMetrics: DisplayMetrics): Float {
        return when (kind) {
            // This value grows with scrollSpeed and shrinks with density; for example, 100 at 400
            // dpi gives 0.25. Kinds 1 and 2 always use 100.
            0 -> (target as SlowHorizontalLayoutManager).scrollSpeed / displayMetrics.densityDpi.toFloat()
            1 -> 100f / displayMetrics.densityDpi.toFloat()
            2 -> 100f / displayMetrics.densityDpi.toFloat()
            else -> super.d(displayMetrics)
        }
    }

    override fun e(time: Int): Int {
        return when (kind) {
            // Kind 1 caps e at 100, which limits its snap duration to 298.
            1 -> super.e(time).coerceAtMost(100)
            else -> super.e(time)
        }
    }

    override fun f(targetPos: Int): PointF? {
        return when(kind) {
            3 -> (target as CarouselLayoutManager).a(targetPos)
            else -> super.f(targetPos)
        }
    }
}

/*
 * Applies new window layout info to a SlidingPaneLayout. The value is stored on the layout, then a
 * 300 ms bounds transition is begun before relayout so that the change animates.
 */
package app.selletor.check

// Decompiled internals of androidx.slidingpanelayout (SlidingPaneLayout's folding-feature collector),
// cut out of SmevCheckCollector unchanged; the real androidx.slidingpanelayout is used.

import animation.CurveInterpolators
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import androidx.window.layout.f
import transition.BoundsTransition
import transition.TransitionRunner
import transition.ViewTransition
import ui.window.WindowLayoutHolder

private suspend fun emitWindowLayoutInfo(value: Any?, target: Any) {
        // when (2) has only an else branch, so the body always runs.
        when (2) {
            else -> {
                val windowLayoutInfo = value as f
                val layoutParams = (target as WindowLayoutHolder).job

                // With no job, the layout info is dropped and nothing is stored or animated.
                if (layoutParams != null) {
                    // The job's target must be a SlidingPaneLayout; any other view throws
                    // ClassCastException.
                    val slidingLayout = layoutParams.target as SlidingPaneLayout

                    slidingLayout.v = windowLayoutInfo

                    // A new transition is built on every emission, so no transition state is
                    // shared between updates.
                    val request: ViewTransition = BoundsTransition()
                    request.duration = 300L
                    request.interpolator = CurveInterpolators.create(0.2f, 0f, 0f, 1f)

                    // The transition is started before requestLayout, so the relayout caused by
                    // the new layout info comes after it begins. Keep this order.
                    TransitionRunner.beginDelayed(slidingLayout, request)

                    slidingLayout.requestLayout()
                }
            }
        }
}

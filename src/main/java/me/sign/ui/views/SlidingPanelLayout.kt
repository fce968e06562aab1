/*
 * A FrameLayout that acts as a bottom sheet and lets back collapse it before the screen handles
 * back.
 */
package me.sign.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * The bottom sheet of the history screen that holds its action buttons.
 */
class SlidingPanelLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Back first collapses an expanded panel: true when it did, false when the panel was not
     * expanded and back is left to the screen.
     */
    fun handleBackPressed(): Boolean {
        // from throws IllegalArgumentException unless this view sits in a CoordinatorLayout with a
        // BottomSheetBehavior.
        val behavior = BottomSheetBehavior.from(this)
        // Only the expanded state is consumed; collapsed, dragging, settling or hidden states
        // return false.
        if (behavior.state == BottomSheetBehavior.STATE_EXPANDED) {
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
            return true
        }
        return false
    }
}

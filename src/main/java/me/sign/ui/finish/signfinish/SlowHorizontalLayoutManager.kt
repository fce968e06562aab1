/*
 * A horizontal, non-reversed LinearLayoutManager whose smooth scrolls are carried out by a
 * SwitchingSmoothScroller instead of the default scroller.
 */
package me.sign.ui.finish.signfinish

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.archive.SwitchingSmoothScroller

class SlowHorizontalLayoutManager(context: Context)
    : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) { //RecyclerView.HORIZONTAL = 0

    val scrollSpeed = 100f

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        // Only the target position is set on the scroller, and the state argument is not used.
        val smoothScroller = SwitchingSmoothScroller(this, recyclerView.context, 0)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }
}

/*
 * Draws a row of dots over a RecyclerView, one dot per item, and marks the dot for the first
 * visible item. The dot centres are computed once, on the first onDrawOver, from the parent's size
 * at that moment. On each later draw, the current position is refreshed from the linear layout
 * manager before all dots are painted.
 */
package app.archive

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat

class PageIndicatorDecoration(
    context: Context,
    private val itemCount: Int
) : RecyclerView.ItemDecoration() {

    private val dotCenters = ArrayList<Pair<Float, Float>>()
    /**
     * Once set, the centres are never recomputed, so a later change in the parent's size leaves
     * the dots where they were first placed.
     */
    private var initialized = false
    /**
     * Falls back to 0 when no display metrics exist, which collapses every dot to radius 0 at the
     * same x offset.
     */
    private val density = Resources.getSystem().displayMetrics?.density ?: 0f
    private val activePaint = Paint().apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, 2131099788)
    }
    private val inactivePaint = Paint().apply {
        style = Paint.Style.FILL
        color = ContextCompat.getColor(context, 2131099691)
    }
    private var currentPosition = 0

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (!initialized) {
            initialized = true
            // The dots sit 12dp apart, and the first centre is offset by half a step. For example,
            // with 3 items, density 2 and width 1080, the total width is 72, so startX is 12 + 504
            // = 516 and the centres are 516, 540 and 564.
            val totalWidth = itemCount * 12f * density
            val startX = 6f * density + (parent.width - totalWidth) / 2
            val centerY = parent.height - 15f * density
            for (index in 0 until itemCount) {
                val centerX = index * 12f * density + startX
                dotCenters.add(Pair(centerX, centerY))
            }
        }
        // With no adapter, or with a layout manager that is not linear, nothing is drawn, although
        // the centres were already computed above.
        if (parent.adapter == null) return
        (parent.layoutManager as? LinearLayoutManager)?.let {
            // findFirstVisibleItemPosition returns -1 when nothing is visible, and -1 % itemCount
            // is still -1, so the previous position is kept. itemCount must be above zero, because
            // modulo by zero throws.
            val index = it.findFirstVisibleItemPosition() % itemCount
            if (index >= 0) {
                currentPosition = index
            }
        } ?: return
        for (index in 0 until itemCount) {
            // Each dot has a 3dp radius, and the dot at currentPosition is drawn with a different
            // paint from the rest.
            c.drawCircle(dotCenters[index].first, dotCenters[index].second, 3f * density, if (currentPosition == index) inactivePaint else activePaint)
        }
    }
}

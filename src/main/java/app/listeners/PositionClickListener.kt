/*
 * Reports a click as a tap on a fixed position through the row holder's listener.
 */
package app.listeners

import android.view.View
import app.archive.ItemViewHolder

/**
 * Hands a fixed list position to the row holder's listener on click. Mode 1 is the banner row.
 */
class PositionClickListener(
    private val position: Int,
    private val mode: Int,
    private val target: Any,
) : View.OnClickListener {
    /**
     * Every mode takes the else branch, so target must be an ItemViewHolder, or the click throws
     * ClassCastException.
     */
    override fun onClick(view: View) {
        when (mode) {
            else -> (target as ItemViewHolder).listener.onItemClick(position)
        }
    }
}

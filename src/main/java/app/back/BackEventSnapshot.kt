/*
 * Copies the touch position, progress and swipe edge of a platform BackEvent into plain fields at
 * construction, and prints them in a BackEventCompat{...} form.
 */
package app.back

import android.window.BackEvent
import app.authpin.FragmentTransactions

internal class BackEventSnapshot(backEvent: BackEvent) {
    val touchX: Float = BackEventHelper.touchX(backEvent)
    
    val touchY: Float = BackEventHelper.touchY(backEvent)
    
    val progress: Float = BackEventHelper.progress(backEvent)
    
    val swipeEdge: Int = BackEventHelper.swipeEdge(backEvent)

    /**
     * The builder is handed over ending in "swipeEdge=", together with swipeEdge and the closing
     * '}'.
     */
    override fun toString(): String {
        return FragmentTransactions.appendSwipeEdgeAndClose(
            StringBuilder("BackEventCompat{touchX=")
                .append(touchX)
                .append(", touchY=")
                .append(touchY)
                .append(", progress=")
                .append(progress)
                .append(", swipeEdge="),
            swipeEdge,
            '}'
        )
    }
}

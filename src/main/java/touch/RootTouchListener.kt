/*
 * Returning false lets the touched view and its parents still handle the event. A null binding or
 * search view makes the clear a no-op.
 */
package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import me.sign.ui.documents.list.view.DocumentsListFragment

/**
 * A touch outside the search field takes the focus away from it; the touch itself is not consumed.
 */
class RootTouchListener(private val kind: Int, private val fragment: DocumentsListFragment) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        fragment.binding?.viewSearch?.clearFocus()
        return false
    }
}

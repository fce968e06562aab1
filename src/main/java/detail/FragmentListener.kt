/*
 * Swaps the action button for the list inside the fragment's sheet in response to a touch, and
 * keeps no state between touches.
 */
package detail

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment

/**
 * Touch on the certificate sheet's search field: the sheet expands and shows the certificate list
 * instead of the action button (onCrtClicked does the reverse). The touch itself goes on to the
 * field.
 */
class FragmentListener(val fragment: DocumentsDetailFragment) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Only ACTION_UP acts, so a gesture changes the sheet once, at its end; down and move
        // events pass through untouched.
        if (event.action == MotionEvent.ACTION_UP) {
            fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            // If the binding is already null, the sheet still expands but the view swap is
            // skipped.
            fragment.binding?.let {
                it.toolbarBinding.actionButton.visibility = View.GONE
                it.toolbarBinding.recyclerView.visibility = View.VISIBLE
            }
        }
        return false
    }
}

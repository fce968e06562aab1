/*
 * Routes a click by mode alone: 0 and 1 both filter the children again, and every other value
 * clears the search, so the clicked view is never read.
 */
package app.documents.outcoming

import android.view.View
import me.sign.ui.documents.request.outcoming.DocumentOutcomingParentFragment

/**
 * Buttons of the outgoing requests screen: 0 and 1 are the search and filter buttons, any other the
 * notifications button, which leaves the search.
 */
class OutcomingClickListener(private val fragment: DocumentOutcomingParentFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0, 1 -> fragment.filterChildren()
            else -> fragment.clearSearch()
        }
    }
}

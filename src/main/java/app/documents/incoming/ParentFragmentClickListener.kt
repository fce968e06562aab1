/*
 * Routes a click by mode alone and ignores the view: 0 filters the children again, and any other
 * value clears the search.
 */
package app.documents.incoming

import android.view.View
import me.sign.ui.documents.request.incoming.DocumentIncomingParentFragment

/**
 * Buttons of the incoming requests screen: 0 is the search button, any other the notifications
 * button, which leaves the search.
 */
class ParentFragmentClickListener(private val fragment: DocumentIncomingParentFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> fragment.filterChildren()
            else -> fragment.clearSearch()
        }
    }
}

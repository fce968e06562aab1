/*
 * One listener class serves several header views, and mode, fixed at construction, picks the
 * action. With a null actionHelper, modes 0 to 2 do nothing, while any other mode still reloads.
 */
package listing

import android.view.View
import me.sign.R
import me.sign.ui.documents.list.view.DocumentsListFragment

/**
 * Clicks of the documents list header: 0 opens the drawer, 1 the released keys and 2 signing with
 * keys (both as drawer items), any other mode reloads the list.
 */
class DocumentsListClickListener(private val fragment: DocumentsListFragment, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> fragment.actionHelper?.openDrawer()
            1 -> fragment.actionHelper?.onMenuItemClick(R.id.drawerMenuItemReleasedKeys)
            2 -> fragment.actionHelper?.onMenuItemClick(R.id.drawerMenuItemSignWithKeys)
            else -> fragment.reloadDocuments()
        }
    }
}

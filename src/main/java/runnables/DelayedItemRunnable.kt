/*
 * A Runnable that asks the list adapter to bind one row again.
 */
package runnables

import me.sign.ui.documents.list.view.DocumentsListFragment

/**
 * Redraws one row of the documents list once it runs, so a changed history item shows its new
 * state.
 */
class DelayedItemRunnable(private val position: Int, private val kind: Int, private val fragment: DocumentsListFragment) : Runnable {
    override fun run() {
        // notifyItemChanged binds only the row at position again; the list is not reloaded.
        fragment.sectionAdapter.notifyItemChanged(position)
    }
}

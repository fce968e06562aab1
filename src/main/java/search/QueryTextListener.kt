/*
 * A search listener that runs the documents filter again on every change and on submit.
 */
package search

import androidx.appcompat.widget.SearchView
import me.sign.ui.documents.list.view.DocumentsListFragment

/**
 * Filters the documents list as the query changes.
 */
class QueryTextListener(private val kind: Int, private val fragment: DocumentsListFragment) : SearchView.OnQueryTextListener {
    override fun onQueryTextSubmit(query: String?): Boolean {
        fragment.applySearchFilter()
        // false lets SearchView also run its default submit action.
        return false
    }

    override fun onQueryTextChange(newText: String?): Boolean {
        fragment.applySearchFilter()
        // true marks the change as handled.
        return true
    }
}

/*
 * Runs as an Android Filter: performFiltering builds the matching list off the main thread, and
 * publishResults, on the main thread, stores that list and pushes it into the section.
 */
package app.ui.callbacks

import android.widget.Filter
import app.ui.adapters.ItemsHolder
import items.ListItem

/**
 * Filters the rows of [section] by the search query: allItems holds every row (those the section holds when
 * the filter is made, and those added later), filteredItems the
 * rows that match the last query, and the section shows those. An empty query keeps every row.
 */
class SelectionTracker(val section: ItemsHolder) : Filter() {
    /**
     * Snapshots only the ListItem rows present at construction; other group types are dropped.
     */
    val allItems = ArrayList<ListItem>(section.items.filterIsInstance<ListItem>())
    val filteredItems = ArrayList<ListItem>()

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val pattern = constraint?.toString().orEmpty()
        val matched = if (pattern.isEmpty()) ArrayList(allItems) else allItems.filter { it.matches(pattern) }
        return FilterResults().apply {
            values = matched
            count = matched.size
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        filteredItems.clear()
        // Null or non-list results clear filteredItems, so the section then shows no rows.
        filteredItems.addAll(results?.values as? List<ListItem> ?: emptyList())
        section.update(filteredItems)
    }
}

/*
 * Two callbacks that a tab fragment calls on its parent screen.
 */
package app.documents.pager

/**
 * The parent of the request lists' tabs: a child asks it to filter again once new items are in,
 * and to clear the search when the child reloads.
 */
interface DocumentsParentListener {
    fun filterChildren()

    fun clearSearch()
}

/*
 * Single-method interface, so a lambda can stand in for a row-click handler.
 */
package app.work2

/**
 * Gets the list index of a clicked row.
 */
fun interface ItemClickListener {
    fun onItemClick(position: Int)
}

/*
 * Gives DiffUtil the two list sizes and an equals-based content check, leaving item identity to
 * subclasses.
 */
package app.diff

import androidx.recyclerview.widget.DiffUtil

/**
 * Diff callback over two lists. Contents match when the items are equal; subclasses decide
 * identity.
 */
abstract class BaseDiffCallback(
    private val oldItems: List<Any>,
    private val newItems: List<Any>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    /**
     * DiffUtil asks this only for pairs already judged the same item. A false result marks that
     * position as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}

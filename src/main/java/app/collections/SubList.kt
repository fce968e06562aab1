/*
 * A read-only view over a window of another list: the range is checked once on creation, and each
 * get shifts the index by offset into the backing list.
 */
package app.collections

import app.credential.util.IndexChecks
import java.util.RandomAccess

internal class SubList<E>(
    private val list: AbstractReadOnlyList<E>,
    private val offset: Int,
    toIndex: Int
) : AbstractReadOnlyList<E>(), RandomAccess {
    private val count: Int

    init {
        IndexChecks.checkRangeIndexes(offset, toIndex, list.size)
        count = toIndex - offset
    }

    override val size: Int
        get() = count

    override fun get(index: Int): E {
        // Bounds are checked against the window, so indexes 0 through count-1 map to offset
        // through toIndex-1.
        if (index < 0 || index >= count) throw IndexOutOfBoundsException("index: $index, size: $count")
        return list.get(offset + index)
    }
}

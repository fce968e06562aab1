/*
 * One iterator class serves three kinds of source, reading each element through a shared index
 * that next advances. Only the ViewGroup kind supports removal.
 */
package app.collections

import android.view.View
import android.view.ViewGroup

// kind 0 walks a read-only list, kind 1 an array, any other kind the children of a ViewGroup
internal open class IndexedIterator<out T>(
    private val kind: Int,
    private val data: Any
) : MutableIterator<T> {
    private var index: Int = 0

    constructor(array: Array<out Any?>) : this(1, array)

    override fun hasNext(): Boolean = when (kind) {
        0 -> index < (data as AbstractReadOnlyList<*>).size
        1 -> index < (data as Array<*>).size
        else -> index < (data as ViewGroup).childCount
    }

    override fun next(): T = when (kind) {
        0 -> {
            if (!hasNext()) throw NoSuchElementException()
            (data as AbstractReadOnlyList<*>)[index++] as T
        }
        1 -> try {
            (data as Array<*>)[index++] as T
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment so a failed next leaves the position unchanged, and rethrows as
            // NoSuchElementException, the exception Iterator uses.
            index--
            throw NoSuchElementException(e.message)
        }
        else -> {
            // getChildAt returns null past the last child, and that case throws
            // IndexOutOfBoundsException.
            val child: View? = (data as ViewGroup).getChildAt(index++)
            (child ?: throw IndexOutOfBoundsException()) as T
        }
    }

    /**
     * For a ViewGroup, --index removes the child that next last returned and steps back so the
     * following child is not skipped; after next returns child 2, index is 3, child 2 is removed
     * and index becomes 2.
     */
    override fun remove() {
        when (kind) {
            0 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            1 -> throw UnsupportedOperationException("Operation is not supported for read-only collection")
            else -> (data as ViewGroup).removeViewAt(--index)
        }
    }
}

/*
 * Gives read-only lists their List behaviour from just size and get. Searches, equality, hashing
 * and toString walk the list with iterators. Iteration, list iterators and sublists are handed to
 * IndexedIterator, ListIteratorImpl and SubList, which read elements back by index. Subclasses
 * must supply size and get.
 */
package app.collections

public abstract class AbstractReadOnlyList<out E> : List<E> {
    abstract override val size: Int

    override operator fun contains(element: @UnsafeVariance E): Boolean {
        if (isEmpty()) return false

        for (entry in this) {
            if (entry == element) {
                return true
            }
        }
        return false
    }

    override fun containsAll(elements: Collection<@UnsafeVariance E>): Boolean {
        if (elements.isEmpty()) return true

        for (element in elements) {
            if (!contains(element)) {
                return false
            }
        }
        return true
    }

    /**
     * Matches any List with the same elements in the same order, whatever its class. The size
     * check comes first so the loop can call otherIterator.next() without running past the end.
     */
    override operator fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is List<*>) {
            return false
        }
        if (size != other.size) {
            return false
        }

        val otherIterator = other.iterator()
        for (element in (this as Iterable<Any?>)) {
            val otherElement = otherIterator.next()
            if (element != otherElement) {
                return false
            }
        }

        return true
    }

    override fun hashCode(): Int {
        // Uses the java.util.List hashCode formula, so equal lists of different classes hash
        // alike; null elements count as 0.
        var hashCode = 1
        for (element in this) {
            hashCode = 31 * hashCode + (element?.hashCode() ?: 0)
        }
        return hashCode
    }

    override fun indexOf(element: @UnsafeVariance E): Int {
        var index = 0
        for (entry in this) {
            if (entry == element) {
                return index
            }
            index++
        }
        return -1
    }

    override fun isEmpty(): Boolean = size == 0

    override fun iterator(): MutableIterator<@UnsafeVariance E> = IndexedIterator(0, this)

    override fun lastIndexOf(element: @UnsafeVariance E): Int {
        val iterator = listIterator(size)
        while (iterator.hasPrevious()) {
            // After previous(), nextIndex() is the index of the element just returned; for
            // example, searching [a, b, a] for a yields 2 on the first step.
            if (iterator.previous() == element) return iterator.nextIndex()
        }
        return -1
    }

    override fun listIterator(): ListIterator<E> = ListIteratorImpl(this, 0)

    override fun listIterator(index: Int): ListIterator<E> = ListIteratorImpl(this, index)

    override fun subList(fromIndex: Int, toIndex: Int): List<E> = SubList(this,fromIndex, toIndex)

    /**
     * A list that contains itself prints as (this list) instead of recursing without end.
     */
    override fun toString(): String =
        joinToString(", ", "[", "]", transform = { if (it === this) "(this list)" else it.toString() })
}

/*
 * Set helpers that build insertion-ordered LinkedHashSets sized up front with mapCapacity, plus a
 * singleton set and a step that swaps an empty BackedSet for the shared EMPTY instance.
 */
package app.collections

import app.set.BackedSet
import java.util.Collections
import java.util.LinkedHashSet

public inline fun BackedSet.normalizeEmpty(): BackedSet {
    // build() runs before size is read, so the emptiness check sees the built backing.
    backing.build()
    return if (backing.size <= 0) BackedSet.EMPTY else this
}

public operator fun <T> Set<T>.plus(elements: Iterable<T>): LinkedHashSet<T> {
    val result: LinkedHashSet<T>
    if (elements is Collection) {
        result = LinkedHashSet<T>(mapCapacity(size + elements.size))
        result.addAll(this)
        result.appendAll(elements)
    } else {
        // With no element count known, capacity is guessed as twice the receiver's size, and the
        // set still grows if more elements arrive.
        result = LinkedHashSet<T>(mapCapacity(size * 2))
        result.addAll(this)
        result.appendAll(elements)
    }
    return result
}

public operator fun <T> Set<T>.plus(element: T): LinkedHashSet<T> {
    val result = LinkedHashSet<T>(mapCapacity(size + 1))
    result.addAll(this)
    result.add(element)
    return result
}

public fun <T> setOf(element: T): Set<T> = Collections.singleton(element)

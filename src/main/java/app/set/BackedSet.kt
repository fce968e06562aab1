/*
 * Mutable set of Any? stored as the keys of a KeyIndexMap. Size, emptiness, membership, iteration
 * and single-element add and remove all go straight to the map. The bulk operations call
 * backing.ensureMutable() first and then reuse the BaseMutableSet versions, which call back into
 * add, remove and the iterator.
 */
package app.set

import java.io.Serializable

class BackedSet(
    val backing: KeyIndexMap) :
    app.collections.BaseMutableSet<Any?>(), Serializable {
    constructor() : this(KeyIndexMap())

    companion object {
        // One shared instance that wraps KeyIndexMap.EMPTY.
        val EMPTY = BackedSet(KeyIndexMap.EMPTY)
    }

    override val size: Int get() = backing.length
    override fun isEmpty(): Boolean = backing.isEmpty()
    override fun contains(element: Any?): Boolean = backing.containsKey(element)
    override fun iterator(): MutableIterator<Any?> = KeyIndexMapIterator(backing, 1)
    override fun remove(element: Any?): Boolean {
        backing.ensureMutable()
        val index = backing.indexOfKey(element)
        // A negative index means the key is absent, so the map is left unchanged and false is
        // returned.
        if (index < 0) return false
        backing.removeKeyAt(index)
        return true
    }

    override fun clear() = backing.clear()

    override fun add(element: Any?): Boolean {
        // Returns true exactly when addKey gives a non-negative result.
        return backing.addKey(element) >= 0
    }

    override fun addAll(elements: Collection<Any?>): Boolean {
        backing.ensureMutable()
        return super.addAll(elements)
    }

    override fun removeAll(elements: Collection<Any?>): Boolean {
        backing.ensureMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<Any?>): Boolean {
        backing.ensureMutable()
        return super.retainAll(elements)
    }
}

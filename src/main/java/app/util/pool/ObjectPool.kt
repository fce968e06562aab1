package app.util.pool

// Object pool, recycles frequently used objects to reduce the number of object allocations.
open class ObjectPool @JvmOverloads constructor(maxPoolSize:Int = 256) {

    /**
     * Slots 0 until size hold pooled objects; every slot from size upward is null.
     */
    private var size = 0
    private val pool: Array<Any?>

    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }

        pool = arrayOfNulls(maxPoolSize)
    }

    /** Takes the most recently released object from the pool, or returns null if the pool is empty.  */
    fun acquire(): Any? =
        if (size > 0) {
            // Last in, first out: the most recently released object comes back first.
            --size
            val instance = pool[size]
            // Clears the slot so the pool holds no reference to an object it has handed out.
            pool[size] = null
            instance
        } else null

    /**
     * Releases an object that can be re-used later. If the pool is full the object is not kept.
     */
    fun release(instance: Any?) {
        // When the pool is full the instance is dropped without notice.
        if (size < pool.size) {
            pool[size] = instance
            ++size
        }
    }

    /**
     * Releases an object to the pool. Throws if the same instance is already in the pool;
     * returns false if the pool is full.
     */
    fun releaseUnique(instance: Any): Boolean {
        // Linear identity scan, so each call costs O(size).
        for (i in 0 until this.size) {
            if (pool[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }

        if (size < pool.size) {
            pool[size] = instance
            ++size
            return true
        }

        return false
    }
}

/*
 * Hands out a compiled SQL statement. acquire gives the one shared instance held by statementLazy
 * to a single caller at a time, and compiles a fresh statement for anyone else. release frees the
 * shared instance when that exact object comes back. The untyped fields are filled per
 * constructor, and kind records which one ran. Subclasses supply the SQL and the indexed values
 * that bindArgs copies into an array.
 */
package app.database

import app.cache.CachedValue
import app.classid.FqName
import app.delegate.MultiTypeDelegate
import app.flags.EnumFlagAccessor
import java.util.concurrent.atomic.AtomicBoolean

abstract class SharedSqliteStatement {
    /**
     * Holds h1.m_2 when kind is 1 and the EnumFlagAccessor when kind is 2.
     */
    @JvmField
    var database: Any? = null
    @JvmField
    var acquired: Any? = null
    @JvmField
    var statementLazy: Any? = null

    // Which constructor built this instance: 0 default, 1 database statement, 2 holder of three values.
    @JvmField
    val kind: Int

    constructor() {
        kind = 0
    }

    constructor(accessor: EnumFlagAccessor?, delegate: MultiTypeDelegate?, cachedValue: CachedValue?) {
        kind = 2
        database = accessor
        acquired = delegate
        statementLazy = cachedValue
    }

    /**
     * Only this constructor puts an AtomicBoolean in acquired and an X5.k_2 in statementLazy.
     * acquire and release cast the fields to those types, so they need an instance built here.
     */
    constructor(database: h1.m_2) {
        kind = 1
        this.database = database
        this.acquired = AtomicBoolean()
        this.statementLazy = X5.k_2<m1.f> { createStatement() }
    }

    fun acquire(): m1.f {
        (database as h1.m_2).a()
        var stmt: m1.f
        // The flag flips from false to true for one caller only. Until release resets it, every
        // other caller gets a newly compiled statement that is not shared.
        if ((acquired as AtomicBoolean).compareAndSet(false, true)) {
            stmt = (statementLazy as X5.k_2<*>).value as m1.f
        } else {
            stmt = createStatement()
        }
        return stmt
    }

    fun createStatement(): m1.f {
        val sql = this.sql
        val db = database as h1.m_2
        db.a()
        db.b()
        var statement: m1.f =
            db.g().writableDatabase.compileStatement(sql)
        return statement
    }

    abstract val size: Int
    abstract fun getValueAt(index: Int, offset: Int): Any?

    abstract fun getBindingMap(): Map<Any, Any>

    abstract fun indexOfKey(key: Any?): Int

    abstract fun indexOfValue(value: Any?): Int

    abstract fun put(key: Any?, value: Any?)

    abstract fun removeAt(index: Int)

    abstract fun setValue(index: Int, value: Any?): Any?

    fun bindArgs(offset: Int, args: Array<Any?>): Array<Any?> {
        // Follows the Collection.toArray(T[]) convention. With size 3 and a length-5 args, slots 0
        // to 2 are filled and slot 3 is set to null. With a length-2 args, a new length-3 array of
        // the same element type is returned and no null is written.
        var args = args

        val cnt = size
        if (args.size < cnt) {
            args = java.lang.reflect.Array.newInstance(args.javaClass.componentType, cnt) as Array<Any?>
        }
        for (index in 0 until cnt) {
            args[index] = getValueAt(index, offset)
        }
        if (args.size > cnt) {
            args[cnt] = null
        }
        return args
    }

    fun release(statement: m1.f) {
        // The match is by identity, so a statement made by the fallback path in acquire leaves the
        // flag as it is.
        if (statement === (statementLazy as X5.k_2<*>).value) {
            (acquired as AtomicBoolean).set(false)
        }
    }

    abstract fun invalidate()
    abstract val sql: String
    abstract val scheme: FqName?

    override fun toString(): String {
        val type = this.kind
        var result: String
        when (type) {
            2 -> {
                result = this.javaClass.simpleName + ": " + scheme
            }
            else -> {
                result = super.toString()
            }
        }
        return result
    }

    companion object {
        /**
         * True when [other] is a set of the same size that contains every element of [set].
         */
        @JvmStatic
        fun setEquals(set: Set<Any?>, other: Any?): Boolean {
            var present = false
            // Identity returns true at once. Otherwise the sets must have equal sizes and set must
            // contain all of other. A NullPointerException or ClassCastException from containsAll
            // counts as not equal instead of propagating.
            if (set === other) {
                return true
            }
            if (other !is Set<*>) {
                present = false
            } else {
                try {
                    if (set.size == other.size && set.containsAll(other)) {
                        present = true
                    } else {
                        present = false
                    }
                } catch (e: NullPointerException) {
                    present = false
                } catch (e: ClassCastException) {
                    present = false
                }
            }

            return present
        }
    }
}

@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.documents.picker

import org.koin.core.definition.BeanDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import java.util.Collections
import java.util.HashMap

object CommonHelpers
{

    /**
     * Concatenates three strings.
     */
    fun concatThree(
        message: String,
        collectionName: String,
        pathStr: String,
    ): String {
        return "$message$collectionName$pathStr"
    }

    /**
     * Name of the network type with the given code, or "null" for an unknown code.
     */
    fun networkTypeName(state: Int): String {
        // Codes 1 to 6 have names; 0, negatives and anything above 6 give the four-letter string
        // "null", not a null reference.
        val v = state
        val v1 = if (v != 1) {
            if (v != 2) {
                if (v != 3) {
                    if (v != 4) {
                        if (v != 5) {
                            if (v != 6) {
                                "null"
                            } else {
                                "TEMPORARILY_UNMETERED"
                            }
                        } else {
                            "METERED"
                        }
                    } else {
                        "NOT_ROAMING"
                    }
                } else {
                    "UNMETERED"
                }
            } else {
                "CONNECTED"
            }
        } else {
            "NOT_REQUIRED"
        }
        return v1
    }

    /**
     * Whether the code is 3, 4 or 6.
     */
    fun isUnmeteredType(state: Int): Boolean {
        // By networkTypeName these are UNMETERED, NOT_ROAMING and TEMPORARILY_UNMETERED; every
        // other code, including out-of-range ones, is false.
        val v = when (state) {
            3 -> true
            4 -> true
            6 -> true
            else -> false
        }
        return v
    }

    /**
     * False for 1 and 2, true for 3 and 4; any other code throws.
     */
    fun isNotConnectedType(state: Int): Boolean {
        // Only 1 to 4 are handled, so 5, 6 and out-of-range codes throw NullPointerException
        // rather than returning false.
        val v = when (state) {
            1 -> false
            2 -> false
            3 -> true
            4 -> true
            else -> throw NullPointerException()
        }
        return v
    }

/**
 * A "hash combine": `(value.hashCode() + seed) * m`.
 */
fun hashCombineInt(value: Int, seed: Int, m: Int): Int {
    // Int arithmetic wraps silently on overflow. For example, value 3, seed 31 and m 17 give (3 +
    // 31) * 17 = 578.
    return (value + seed) * m
}

/**
 * A "hash combine": `(value.hashCode() + seed) * m`.
 */
fun hashCombineString(value: String, seed: Int, m: Int): Int {
    return (value.hashCode() + seed) * m
}

/**
 * A "hash combine": `(value.hashCode() + seed) * m`.
 */
@JvmStatic
fun hashCombineBoolean(value: Boolean, seed: Int, m: Int): Int {
    // On the JVM, Boolean hash codes are 1231 for true and 1237 for false. So true, seed 0 and m
    // 31 give 38161.
    return (value.hashCode() + seed) * m
}

/**
 * Advances the iterator and returns an exception for the caller to throw.
 */
fun castFailure(iterator: Iterator<*>): ClassCastException {
    // Throws NoSuchElementException on an exhausted iterator and NullPointerException on a null
    // element. Either way the iterator has moved one step.
    iterator.next()!!.javaClass
    return ClassCastException()
}

/**
 * A concatenation.
 */
fun concatLong(preExisting: Long, idx: String): String {
    // The string comes first, so ("id", 5) reads as "id5".
    return "$idx$preExisting"
}

/**
 * A builder with the given capacity holding only the string.
 */
fun concatWithLocale(s: String, s1: Int, s2: String): String {
    // s1 only sets the builder's starting capacity and never shows in the result. A negative s1
    // throws.
    val v = java.lang.StringBuilder(s1).append(s).toString()
    return v
}

/**
 * A concatenation.
 */
fun concatTwo(a: String, b: String): String {
    return "$a$b"
}

/**
 * A concatenation.
 */
fun concatThreeInline(a: String, b: String, c: String): String {
    return "$a$b$c"
}

/**
 * A concatenation.
 */
fun concatFour(a: String, b: String, c: String, d: String): String {
    return "$a$b$c$d"
}

/**
 * Appends two strings to the builder and returns its content.
 */
fun appendTwoAndGet(sb: java.lang.StringBuilder, append: String, append2: String): String {
    // This changes the caller's builder, and whatever it already held stays at the front of the
    // result.
    sb.append(append)
    sb.append(append2)
    return sb.toString()
}

/**
 * A new builder holding both strings.
 */
fun newBuilderWithTwo(a: String, b: String): java.lang.StringBuilder {
    return java.lang.StringBuilder().append(a).append(b)
}

/**
 * An "unmodifiable copy".
 */
fun unmodifiableCopy(map: HashMap<*, *>): Map<*, *> {
    // The copy is taken before wrapping, so later changes to map are not seen. Writes through the
    // result throw UnsupportedOperationException.
    val v: Map<*, *> = Collections.unmodifiableMap(HashMap<Any?, Any?>(map))
    return v
}

/**
 * Registers a new single factory for the definition under the key and returns it.
 */
fun createAndRegister(f: BeanDefinition<*>, module: Module, key: String, z: Boolean): SingleInstanceFactory<*> {
    val v = SingleInstanceFactory(f)
    module.saveMapping(key, v, z)
    return v
}

/**
 * Throws a ClassCastException unless the value is null.
 */
fun requireNull(`object`: Any?) {
    if (`object` != null) {
        throw ClassCastException()
    }
}

/**
 * An "unmodifiable copy" whose result is immediately discarded.
 */
fun discardUnmodifiableCopy(map: HashMap<*, *>) {
    Collections.unmodifiableMap(HashMap<Any?, Any?>(map))
}

/**
 * Registers a new factory for the definition under the key, without override.
 */
fun registerDefault(f: BeanDefinition<*>, module: Module, key: String) {
    // Same as registerWithFlag with the flag fixed at false.
    module.saveMapping(key, FactoryInstanceFactory(f), false)
}

/**
 * Registers a new factory for the definition under the key.
 */
fun registerWithFlag(f: BeanDefinition<*>, module: Module, key: String, z: Boolean) {
    module.saveMapping(key, FactoryInstanceFactory(f), z)
}
}

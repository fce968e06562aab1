/*
 * Forwards each RxJava callback to a stored Kotlin function by casting target to the matching
 * function type. Every branch of each when makes the same call, so kind does not change the
 * outcome.
 */
package app.keyrelease2

import io.reactivex.rxjava3.functions.BiConsumer
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

// Adapts the wrapped target to whichever callback interface is selected by kind.
@Suppress("UNCHECKED_CAST")
class CallbackAdapter(val kind: Int, val target: Any?) :
    Consumer<Any>,
    Function<Any, Any>,
    BiConsumer<Any, Throwable> {

    /**
     * Returns whatever target returns for p0. A target that is not a one-argument function throws
     * ClassCastException here, on the call and not at construction.
     */
    override fun apply(p0: Any): Any = when (kind) {
        0 -> (target as (Any?) -> Any)(p0)
        2 -> (target as (Any?) -> Any)(p0)
        4 -> (target as (Any?) -> Any)(p0)
        5 -> (target as (Any?) -> Any)(p0)
        8 -> (target as (Any?) -> Any)(p0)
        9 -> (target as (Any?) -> Any)(p0)
        10 -> (target as (Any?) -> Any)(p0)
        else -> (target as (Any?) -> Any)(p0)
    }

    /**
     * Passes the value and the throwable together to a two-argument target.
     */
    override fun accept(p0: Any, p1: Throwable) {
        when (kind) {
            19 -> (target as (Any?, Throwable?) -> Any?)(p0, p1)
            else -> (target as (Any?, Throwable?) -> Any?)(p0, p1)
        }
    }

    /**
     * Invokes target for its side effect and discards its return value.
     */
    override fun accept(p0: Any) {
        when (kind) {
            1 -> (target as (Any?) -> Any?)(p0)
            3 -> (target as (Any?) -> Any?)(p0)
            6 -> (target as (Any?) -> Any?)(p0)
            7 -> (target as (Any?) -> Any?)(p0)
            11 -> (target as (Any?) -> Any?)(p0)
            12 -> (target as (Any?) -> Any?)(p0)
            13 -> (target as (Any?) -> Any?)(p0)
            16 -> (target as (Any?) -> Any?)(p0)
            17 -> (target as (Any?) -> Any?)(p0)
            18 -> (target as (Any?) -> Any?)(p0)
            20 -> (target as (Any?) -> Any?)(p0)
            21 -> (target as (Any?) -> Any?)(p0)
            22 -> (target as (Any?) -> Any?)(p0)
            24 -> (target as (Any?) -> Any?)(p0)
            else -> (target as (Any?) -> Any?)(p0)
        }
    }
}

/*
 * Suspend-lambda base with a fixed arity. Without a completion it renders through Reflection as a
 * lambda, otherwise as its continuation text.
 */
package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class SuspendLambda(final override val arity: Int, completion: Continuation<Any?>?) :
    ContinuationImpl(completion), FunctionBase<Any?> {

    final override fun toString(): String {
        if (completion == null) return Reflection.renderLambdaToString(this)
        return super.toString()
    }
}

/*
 * Runs a block as a resumable two-step state machine: the first resume checks its result with
 * ResultWrapper.throwOnFailure and calls block with receiver and itself, the second checks and
 * returns the result, and any later resume errors.
 */
package app.coroutine

import app.coroutines2.ContinuationImpl
import app.credential.util.ResultWrapper
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

public class ContextCoroutine(completion: Continuation<Any?>?, context: CoroutineContext, val block: (Any?, Continuation<Any?>) -> Any?, val receiver: Continuation<Any?>) : ContinuationImpl(completion, context) {
    var state = 0

    override fun invokeSuspend(result: Any?) = when (state) {
        0 -> {
            state = 1
            ResultWrapper.throwOnFailure(result)
            block.invoke(receiver, this)
        }

        1 -> {
            state = 2
            ResultWrapper.throwOnFailure(result)
            result
        }

        else -> error("This coroutine had already completed")
    }
}

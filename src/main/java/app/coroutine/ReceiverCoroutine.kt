/*
 * Same two-step state machine built on a coroutine with no context of its own: the first resume
 * calls block with receiver and this, the second returns the result it was given, and a third
 * resume throws.
 */
package app.coroutine

import app.coroutines2.RestrictedCoroutineImpl
import app.credential.util.ResultWrapper
import kotlin.coroutines.Continuation

public class ReceiverCoroutine(
    completion: Continuation<Any?>?,
    val receiver: Continuation<Any?>,
    val block: (Any?, Continuation<Any?>) -> Any?
) : RestrictedCoroutineImpl(completion) {
    var state = 0
    override fun invokeSuspend(result: Any?): Any? {
        return when (state) {
            0 -> {
                state = 1
                ResultWrapper.throwOnFailure(result)
                return block.invoke(receiver, this)
            }

            1 -> {
                state = 2
                ResultWrapper.throwOnFailure(result)
                result
            }

            else -> error("This coroutine had already completed")
        }
    }
}

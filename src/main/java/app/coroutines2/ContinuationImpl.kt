/*
 * Base for continuations that keep an optional coroutine context and a cached intercepted
 * continuation. The one-argument constructor takes the context from the completion. Reading
 * context applies !! to the stored value, so it throws when neither source supplied one.
 */
package app.coroutines2

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class ContinuationImpl(completion: Continuation<Any?>?, val _context: CoroutineContext?) : BaseContinuation(completion) {
    constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    override val context: CoroutineContext
        get() = _context!!

    @Transient
    var intercepted: Continuation<Any?>? = null

    override fun releaseIntercepted() {
        val intercepted = intercepted
        if (intercepted != null && intercepted != this) {
            // The !! makes this throw if the context holds no ContinuationInterceptor while a
            // foreign intercepted continuation is cached.
            context[ContinuationInterceptor]!!
            val dispatched = intercepted as E7.g_2
            // Wait until the reusable continuation is no longer claimed
            while (E7.g_2.h.get(dispatched) === E7.a_2.d) {
            }
            (E7.g_2.h.get(dispatched) as? z7.f)?.r()
        }

        // This is set even when nothing was intercepted, so later reads see CompletedContinuation
        // rather than null.
        this.intercepted = CompletedContinuation
    }
}

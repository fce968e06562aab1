/*
 * Base for continuations whose context is always the empty coroutine context, and the constructor
 * rejects any non-null completion that carries another context.
 */
package app.coroutines2;

import coroutines.Continuation;
import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;

public abstract class RestrictedCoroutineImpl extends BaseContinuation {
    public RestrictedCoroutineImpl(Continuation completion) {
        super(completion);
        // A null completion passes without the check.
        if (completion != null && completion.getContext() != EmptyCoroutineContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
        }
    }

    @Override
    public final CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}

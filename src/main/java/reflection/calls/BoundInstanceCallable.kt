/*
 * Invokes a reflected method on a receiver fixed at construction, passing the caller's arguments
 * unchanged after CallArgsChecker validates them.
 */
package reflection.calls

import app.certificate2.CallArgsChecker
import java.lang.reflect.Method

class BoundInstanceCallable(
    method: Method,
    val receiver: Any?,
) : MethodCallable(method, emptyList()), Caller {
    override fun call(args: Array<out Any?>): Any? {
        CallArgsChecker.checkArguments(this, args)
        return method.invoke(receiver, *args)
    }
}

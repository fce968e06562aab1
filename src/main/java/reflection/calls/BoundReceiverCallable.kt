/*
 * Calls a reflected method with preset leading arguments; its parameter types leave those out, and
 * each call puts them before the caller's arguments.
 */
package reflection.calls

import app.certificate2.CallArgsChecker
import java.lang.reflect.Method

internal class BoundReceiverCallable(
    method: Method,
    val boundArgs: Array<out Any?>,
) : MethodCallableBase(
    method,
    isBound = false,
    genericParameterTypes = arrayOf(*method.genericParameterTypes).drop(boundArgs.size).toTypedArray()
), Caller {
    override fun call(args: Array<out Any?>): Any? {
        CallArgsChecker.checkArguments(this, args)
        return invokeMethod(null, arrayOf(*boundArgs, *args))
    }
}

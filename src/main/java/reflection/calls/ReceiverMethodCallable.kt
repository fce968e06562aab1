/*
 * Calls a reflected method on the first argument, passing the rest as parameters, after
 * CallArgsChecker validates the whole array.
 */
package reflection.calls

import app.certificate2.CallArgsChecker
import java.lang.reflect.Method

class ReceiverMethodCallable(
    method: Method,
    paramKinds: List<Int>,
) : MethodCallable(method, paramKinds) {
    override fun call(args: Array<out Any?>): Any? {
        CallArgsChecker.checkArguments(this, args)
        return method.invoke(args[0], *args.drop(1).toTypedArray())
    }
}

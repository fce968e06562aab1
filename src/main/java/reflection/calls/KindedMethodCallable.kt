/*
 * Picks how a reflected method is called by kind: 0 uses the first argument as receiver, 1 checks
 * and drops it, and other kinds pass every argument.
 */
package reflection.calls

import app.certificate2.CallArgsChecker
import java.lang.reflect.Method

/**
 * Kind 1 gives callConvention 4, whose 2-bit is clear, so isBound stays true; other kinds give 6,
 * so isBound follows non-staticness.
 */
class KindedMethodCallable(
    val kind: Int,
    method: Method,
) : MethodCallableBase(
    method,
    isBound = kind == 1,
    callConvention = if (kind == 1) 4 else 6
) {

    override fun call(args: Array<out Any?>): Any? = when (kind) {
        0 -> {
            CallArgsChecker.checkArguments(this, args)
            invokeMethod(args[0], args.drop(1).toTypedArray())
        }

        1 -> {
            CallArgsChecker.checkArguments(this, args)
            checkInstance(args.firstOrNull())
            invokeMethod(null, args.drop(1).toTypedArray())
        }

        else -> {
            CallArgsChecker.checkArguments(this, args)
            invokeMethod(null, args)
        }
    }

}

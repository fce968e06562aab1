/*
 * Builds a CallableBase from a Method's return and parameter types, adding the declaring class
 * only when bound, and turns void results into Unit.
 */
package reflection.calls

import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.Type

abstract class MethodCallableBase : CallableBase {

    val returnsVoid: Boolean

    // Bit 2 of callConvention: isBound is taken from whether the method is non-static.
    constructor(
        method: Method,
        isBound: Boolean,
        callConvention: Int,
    ) : this(
        method,
        if ((callConvention and 2) != 0) !Modifier.isStatic(method.modifiers) else isBound,
        method.genericParameterTypes
    )

    constructor(
        method: Method,
        isBound: Boolean,
        genericParameterTypes: Array<out Type>,
    ) : super(
        method,
        method.genericReturnType,
        if (isBound) method.declaringClass else null,
        genericParameterTypes
    ) {
        // Only a primitive void return matches; a method declared to return java.lang.Void keeps
        // its null result.
        returnsVoid = method.genericReturnType == Void.TYPE
    }

    fun invokeMethod(thisObj: Any?, args: Array<out Any?>): Any? {
        val result = (method as Method).invoke(thisObj, *args)
        // Method.invoke yields null for void methods, so callers receive Unit instead.
        return if (returnsVoid) Unit else result
    }
}

/*
 * Wraps a Kotlin function as a LiveData Observer, forwarding each change to it. Equality and
 * hashCode follow the wrapped function, so two adapters over the same function count as the same
 * observer.
 */
package app.addressbook

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverAdapter(val type: Int, val callback: Function1<Any?, Any?>): Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return callback
    }

    override fun onChanged(value: Any?) {
        callback(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && callback == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return callback.hashCode()
    }
}

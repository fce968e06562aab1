/*
 * Adapts one Consumer to three behaviours picked by kind: forward to a wrapped Consumer, hand a
 * c_2 to a q_2 through K0, or take out and notify the listeners stored under a String key in
 * d_2.d.
 */
package app.listen

import J1.q_2
import androidx.core.util.Consumer
import q0.c_2
import q0.d_2
import java.util.ArrayList

class ListenerCallback(
    val kind: Int,
    var data: Any?,
) : Consumer<Any?> {

    constructor() : this(0, null)

    override fun accept(result: Any?) {
        when (kind) {
            0 -> {
                if (data == null) {
                    throw NullPointerException("Listener is not set.")
                }
                (data as Consumer<Any?>).accept(result)
            }
            1 -> {
                // A null result is replaced by c_2(-3) before reaching K0.
                val value = result as c_2? ?: c_2(-3)
                (data as q_2).K0(value)
            }
            else -> {
                val info = result as c_2?
                // Pending listeners are taken out under the lock and notified outside of it
                val items = synchronized(d_2.c) {
                    val map = d_2.d
                    val listeners = map.getOrDefault(data as String, null)
                        ?: return
                    // Removing the entry means each stored list is notified once.
                    map.remove(data as String)
                    listeners as ArrayList<Consumer<Any?>>
                }
                for (i in 0 until items.size) {
                    items[i].accept(info as Any?)
                }
            }
        }
    }
}

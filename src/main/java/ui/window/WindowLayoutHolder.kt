package ui.window

import androidx.window.layout.s_2
import java.util.concurrent.Executor
import ui.multi.TypedDelegate
import z7.z_2

/**
 * Holds the window layout [tracker] and its [executor], together with
 * the running job and the listener that receives the layout info.
 */
class WindowLayoutHolder(@JvmField val tracker: s_2, @JvmField val executor: Executor) {

    /**
     * Both start null and are set from outside, so readers must check before use.
     */
    @JvmField
    var flow: z_2? = null

    @JvmField
    var job: TypedDelegate? = null
}

package ui.window

import android.app.Activity
import androidx.window.layout.y
import C7.l_2
import C7.o_2
import app.selletor.check.n_2
import ui.window.b_2
import z7.u_2

/**
 * Collects the window layout info of [activity] through the tracker of
 * [holder] and passes each distinct result on to the holder.
 */
class WindowLayoutCollector(
    private val holder: WindowLayoutHolder,
    private val activity: Activity
) : suspend (u_2) -> Unit {

    override suspend fun invoke(scope: u_2) {
        val tracker = holder.tracker
        // The tracker is a val on the holder, so every collection for this activity reads the same
        // one.
        val layoutInfo = l_2(0, y(tracker, activity, null))
        o_2.a(b_2(layoutInfo, holder))
            .a(n_2(2, holder))
    }
}

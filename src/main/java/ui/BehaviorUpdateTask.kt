/*
 * run only writes the expanded state. The task can be posted to any handler or view and needs
 * nothing more from its poster when it runs.
 */
package ui

import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Posted by a certificate sheet helper once its bind has set every view: the sheet is expanded on a
 * later main-loop turn, after the bound views are laid out (as SignScreenController does in bind).
 */
class BehaviorUpdateTask(val behavior: BottomSheetBehavior<*>, val binding: Any?, val kind: Int) : Runnable {
    override fun run() {
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}

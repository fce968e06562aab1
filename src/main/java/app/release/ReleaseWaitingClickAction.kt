/*
 * Click listener for the release waiting screen: whichever kind it was built with, it reads
 * ReleaseWaitingFragment.DEFAULT_STATE into an unused local and calls exitApp on the fragment, so
 * neither the kind nor the clicked View changes the outcome.
 */
package app.release

import android.view.View
import me.sign.ui.releasewaiting.ReleaseWaitingFragment

/**
 * Click handler for the release waiting screen; every [kind] leaves the screen the same way.
 */
internal class ReleaseWaitingClickAction(
    val kind: Int,
    val fragment: ReleaseWaitingFragment,
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (kind) {
            0 -> {
                @Suppress("UNUSED_VARIABLE") val unused = ReleaseWaitingFragment.DEFAULT_STATE
                fragment.exitApp()
            }
            1 -> {
                @Suppress("UNUSED_VARIABLE") val unused = ReleaseWaitingFragment.DEFAULT_STATE
                fragment.exitApp()
            }
            else -> {
                @Suppress("UNUSED_VARIABLE") val unused = ReleaseWaitingFragment.DEFAULT_STATE
                fragment.exitApp()
            }
        }
    }
}

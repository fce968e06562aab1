/*
 * A Runnable holding a fragment and a list index; the binding is looked up only when run() fires,
 * so it must exist by then.
 */
package app.upload

import app.ui.binding.SettingsListBinding
import me.sign.ui.documents.request.sendrequest.SendRequestFragment

/**
 * Scrolls the send-request file list to [position] once it runs.
 */
class ScrollRunnable(private val fragment: SendRequestFragment, private val position: Int) : Runnable {
    override fun run() {
        (fragment.requireBinding() as SettingsListBinding).recyclerView.scrollToPosition(position)
    }
}

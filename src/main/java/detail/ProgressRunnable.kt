/*
 * Each instance carries one flag and a kind chosen when it is built. run reads the binding only
 * when it executes, because the view may be gone by then.
 */
package detail

import me.sign.ui.documents.detail.signing.DocumentsDetailFragment

/**
 * View changes of the document detail screen, posted to the UI thread. Kind 0 makes the reject
 * switch available (documents mode) or not (files mode); kind 1 is setProgressVisible: the sign
 * switch is usable only while no work is running; kind 2 is setLoadingState: the full-screen
 * progress. Nothing happens once the view is gone.
 */
class ProgressRunnable(
    val fragment: DocumentsDetailFragment,
    val value: Boolean,
    val kind: Int,
) : Runnable {
    /**
     * Takes the flag before the fragment, the opposite of the primary constructor, and fixes kind
     * to 1.
     */
    constructor(visible: Boolean, fragment: DocumentsDetailFragment) : this(fragment, visible, 1)

    override fun run() {
        val binding = fragment.binding ?: return
        // Any kind other than 0 and 1, not only 2, falls through to the progress bar branch.
        when (kind) {
            0 -> binding.firstSwitch.isEnabled = value
            1 -> binding.secondSwitch.isEnabled = value
            else -> binding.progressBar.setVisible(value)
        }
    }
}

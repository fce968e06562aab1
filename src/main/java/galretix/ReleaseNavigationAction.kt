/*
 * A no-argument function object. invoke first runs pending transactions in the parent manager, so
 * the dialog opens on an up-to-date back stack. It then shows the dialog with the fixed flags true
 * and false and returns Unit.
 */
package galretix

import app.dialogs.ElroRelDialogs
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.ui.galretix.GalreTixFragment

/**
 * Opens the key release dialog for the user's one request to release, as the key requests list
 * does.
 */
class ReleaseNavigationAction(
    private val fragment: GalreTixFragment,
    private val requestId: Int,
    private val releasedKeyId: Int,
    private val request: KeyReleaseRequestDto,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        fragment.parentFragmentManager.executePendingTransactions()
        ElroRelDialogs.show(fragment.parentFragmentManager, true, requestId, releasedKeyId, request, false)
        return Unit
    }
}

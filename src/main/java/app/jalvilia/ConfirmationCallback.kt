/*
 * Acts as the success callback for EsiaConfirmationPresenter's Rx chains and picks its work by the
 * kind fixed at construction. Kind 0 takes a released auth certificate response and returns the
 * presenter's reload of user status and key requests. Any other kind takes loaded user details and
 * re-enables the form. It then opens the key release dialog for the active user's pending request,
 * or shows a not-found message if there is none. When the presenter's view is null, the UI steps
 * do nothing.
 */
package app.jalvilia

import user.details.UserDetails
import app.dialogs.ElroRelDialogs
import me.sign.core.domain.remote.fetch.api_secure_conn.response.ReleasedAuthCertificateFileResponse
import me.sign.ui.confirmation.esia.EsiaConfirmationFragment

class ConfirmationCallback(
    private val presenter: EsiaConfirmationPresenter,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                // The hard cast throws ClassCastException if kind 0 receives any other result
                // type.
                val response = p1 as ReleasedAuthCertificateFileResponse
                return presenter.fetchStatusAndKeyRequests.loadUserState(presenter.userPrefs)
            }
            else -> {
                // The same applies here: every non-zero kind must be fed UserDetails, or the cast
                // throws.
                val details = p1 as UserDetails
                val fragment = presenter.view as EsiaConfirmationFragment?
                fragment?.enableForm()

                val user = presenter.userPrefs.getActiveUser()
                val keyRequest = user?.keyReleaseRequest
                if (keyRequest != null) {
                    val fragment = presenter.view as EsiaConfirmationFragment?
                    if (fragment != null) {
                        ElroRelDialogs.show(
                            fragment.parentFragmentManager,
                            showFullDetails = false,
                            certificateId = keyRequest.id,
                            keyId = keyRequest.releasedKeyId,
                            keyRequest = keyRequest,
                            prefetchCertData = false,
                        )
                    }
                } else {
                    (presenter.view as EsiaConfirmationFragment?)
                        ?.showMessage("Заявка для выпуска не найдена")
                }
                return Unit
            }
        }
    }
}

package app.release

import me.sign.ui.releasewaiting.ReleaseWaitingFragment

/**
 * Renews the certificate for the request id stored for the active user.
 */
internal class KeyRequestStatusSuspendLambda(
    private val fragment: ReleaseWaitingFragment,
) {
    suspend fun invoke() {
        // Both lazy values are cast, so a value of another type throws ClassCastException before
        // any lookup.
        val value = fragment.viewModel.value as ReleaseWaitingViewModel
        val requestId = (fragment.keyRequestRepository.value as app.auth.certstore.AuthCertificateStore)
            .getReleaseStatus(fragment.getReleaseController().requireActiveUser().id)
            .requestId

        value.renewCertificateForRequest(requestId)
    }
}

package app.release

import me.sign.ui.releasewaiting.ReleaseWaitingFragment

/**
 * Renews the certificate for the request id stored for the active user.
 */
internal class KeyRequestStatusSuspendLambda(
    private val fragment: ReleaseWaitingFragment,
) {
    suspend fun invoke() {
        val value = fragment.getViewModel()
        val requestId = fragment.keyRequestRepository
            .getReleaseStatus(value.userPrefs.requireActiveUser().id)
            .requestId

        value.renewCertificateForRequest(requestId)
    }
}

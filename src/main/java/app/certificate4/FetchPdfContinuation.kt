package app.certificate4

/**
 * Fetches the endkey result for [requestId], or an empty string if there is none.
 */
class FetchPdfContinuation(
    private val presenter: ShowingCertificatePresenter,
    private val requestId: Int,
) {
    /**
     * An active user is required first. A null status becomes an empty string.
     */
    suspend fun fetch(): String {
        presenter.userPrefs.requireActiveUser()

        val result = presenter.certificatesProcess.fetchStatus(requestId)
        return result ?: ""
    }
}

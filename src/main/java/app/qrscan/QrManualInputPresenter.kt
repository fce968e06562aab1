package app.qrscan

import app.presenter.BasePresenter
import app.sync2.FetchStatusRepository
import app.sync2.SyncContext
import app.user.PrefsStore
import app.user.UserPrefsRepository
import me.sign.R
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import retrofit2.HttpException
import java.net.UnknownHostException

class QrManualInputPresenter(
    view: QrManualInputFragment,
    val userPrefs: UserPrefsRepository,
    val prefsManager: PrefsStore,
    val fetchServerCert: SyncContext,
    val fetchStatusAndKeyRequests: FetchStatusRepository,
) : BasePresenter(view) {

    /**
     * Known error types get their own messages; every other type falls back to the string resource
     * the error carries.
     */
    override fun handleResponseError(e: ResponseError) {
        when (e.errorType()) {
            ResponseError.Type.TIME
            -> (view as? QrManualInputFragment)?.showChangeSystemTimeDialog()
            ResponseError.Type.EXISTS
            -> (view as? QrManualInputFragment)?.showError(R.string.documents_decrypt_error_already_exists)
            ResponseError.Type.QR
            -> (view as? QrManualInputFragment)?.showError(R.string.documents_decrypt_error_incorrect_qr)
            ResponseError.Type.DELETED -> (view as? QrManualInputFragment)
                ?.showError(R.string.documents_decrypt_error_document_deleted)
            else -> (view as? QrManualInputFragment)?.showError(e.stringRes)
        }
    }

    /**
     * Only HttpException goes to the base handler. An UnknownHostException shows the
     * server-unreachable message, and every other error shows the generic internal error.
     */
    override fun handleError(error: Throwable) {
        when (error) {
            is UnknownHostException -> {
                (view as? QrManualInputFragment)
                    ?.showError(R.string.documents_decrypt_error_server_unreachable)
            }
            is HttpException -> {
                super.handleError(error)
            }
            else -> {
                (view as? QrManualInputFragment)?.showError(R.string.internal_error_title)
            }
        }
    }
}

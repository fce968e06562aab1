/*
 * Drives the manual QR-code form. onSubmit chains four steps: server certificate, push token,
 * token storage, then a status request for the typed code. The result goes to ActionHandler kind 3
 * and any failure to QrManualInputCallback kind 1. The two overrides turn failures into messages
 * on the fragment: handleResponseError by ResponseError type, handleError by exception class.
 */
package app.qrscan

import app.credential.util.ObservableUtils
import app.notification.ActionHandler
import app.presenter.BasePresenter
import io.reactivex.rxjava3.core.Single
import app.sync2.FetchStatusRepository
import app.sync2.SyncContext
import me.sign.core.storage.PrefsManager
import app.user.UserPrefsRepository
import me.sign.R
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.ui.qrscan.manualinput.QrManualInputFragment
import retrofit2.HttpException
import java.net.UnknownHostException

class QrManualInputPresenter(
    view: QrManualInputFragment,
    val userPrefs: UserPrefsRepository,
    val prefsManager: PrefsManager,
    val fetchServerCert: SyncContext,
    val fetchStatusAndKeyRequests: FetchStatusRepository,
) : BasePresenter(view) {

    /**
     * Shows progress, then fetches the server certificate (saved by QrManualInputCallback kind 0),
     * the push token (kind 2, stored by kind 3) and the status of the typed QR code and phone,
     * which ActionHandler kind 3 routes on. Any error goes to QrManualInputCallback kind 1.
     */
    @Suppress("UNCHECKED_CAST")
    fun onSubmit(qrCode: String, phone: String?) {
        (view as? QrManualInputFragment)?.setProgressVisible(true)
        // Each step runs only after the previous one succeeds. If the certificate fetch fails, the
        // token is neither read nor stored, and no status is requested.
        val request = fetchServerCert.fetchServerCrt()
            .doOnSuccess { QrManualInputCallback(this, 0)(it) }
            .flatMap { QrManualInputCallback(this, 2)(it) as Single<String> }
            .doOnSuccess { QrManualInputCallback(this, 3)(it) }
            .flatMap { fetchStatusAndKeyRequests.fetchStatus(qrCode, phone ?: "") }
        // The subscription goes into disposables, where the presenter keeps its other
        // subscriptions.
        disposables.add(
            ObservableUtils.observeOnMain(ObservableUtils.subscribeSingleOnIo(request))
                .subscribe({ ActionHandler(3, this, qrCode)(it) }, { QrManualInputCallback(this, 1)(it) }),
        )
    }

    /**
     * TIME opens the system-time dialog instead of a message. Types not listed fall back to the
     * error's own stringRes.
     */
    override fun handleResponseError(e: ResponseError) {
        when (e.errorType()) {
            ResponseError.Type.TIME
            -> (view as? QrManualInputFragment)?.aboutChangeSystemTimeDialog()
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
     * Only HttpException reaches the base handling. Network lookup failures get the
     * unreachable-server message, and every other Throwable gets the generic internal error.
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

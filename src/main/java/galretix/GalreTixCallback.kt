/*
 * Handles the results of the image flow started by GalreTixAction branch 0, with callbackId
 * choosing the role of each instance. On success, the encoded image bytes are saved, the auth
 * status is checked on IO with the PIN, and DeferredAction 15 runs on completion. An error in
 * either step resets the fragment's indicator and goes to presenter.handleError; the status-check
 * error path also logs it first.
 */
package galretix

import app.credential.util.ObservableUtils
import app.navigation.DeferredAction
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import java.io.ByteArrayOutputStream
import me.sign.ui.galretix.GalreTixFragment
import timber.log.Timber

class GalreTixCallback(private val presenter: GalreTixPresenter, private val callbackId: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (callbackId) {
            0 -> {
                val error = result as Throwable
                val fragment = presenter.view as GalreTixFragment?
                fragment?.resetIndicator()
                presenter.handleError(error)
            }
            1 -> {
                // The success value must be a ByteArrayOutputStream. Its whole content is stored
                // as the QR bitmap before the status check starts.
                val outputStream = result as ByteArrayOutputStream
                presenter.userPrefs.saveQrBitmap(outputStream.toByteArray())
                val password = presenter.userPinCodeHolder.getPinCode().toString()
                // doOnEvent fires on both completion and error, so input is re-enabled before
                // either subscribe handler runs. Errors then reach branch 3 through the else case.
                presenter.disposables.add(
                    ObservableUtils.subscribeCompletableOnIo(presenter.authCertificateUseCase.checkAuthStatus(password))
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnEvent { GalreTixCallback(presenter, 2).invoke(it) }
                        .subscribe({ DeferredAction(15, presenter).invoke() }, GalreTixCallback(presenter, 3))
                )
            }
            2 -> {
                val fragment = presenter.view as GalreTixFragment?
                fragment?.enableInput()
            }
            else -> {
                val error = result as Throwable
                Timber.e(error)
                val fragment = presenter.view as GalreTixFragment?
                fragment?.resetIndicator()
                presenter.handleError(error)
            }
        }
    }
}

/*
 * Handles clicks on the certificate screen. Kind 0 opens the presenter's PDF in a viewer, and any
 * other kind acts on the fragment's signButtonState. In the request-content state it starts the
 * upload as an Rx chain subscribed on IO and observed on the main thread. In the certificate state
 * it signs the PDF in a lifecycle coroutine and then reloads the user state. Both subscriptions
 * are added to presenter.disposables.
 */
package app.certificate4

import android.view.View
import app.archive.CoroutineErrorHandler
import androidx.lifecycle.lifecycleScope
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.launch
import me.sign.R
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import me.sign.ui.showingcetrificatescreen.SignButtonState
import timber.log.Timber

class CertificateClickListener(
    private val fragment: ShowingCertificateFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind) {
            // An exception while opening the viewer is logged and shown as a cannot-read-file
            // message. A null pdfFile is only logged.
            0->try {
                fragment.presenter.pdfFile?.let {
                    fragment.openPdfViewer(it)
                } ?: Timber.e("CheckCrt: Не найден файл для отображения")
            } catch (e: Exception) {
                Timber.e(e)
                fragment.showMessage(fragment.getString(R.string.error_cannot_read_file))
            }
            else->{
                // SHOW_REQUEST_CONTENT is left out here because it shows progress only after
                // uploadFile returns a Maybe. A null result therefore returns with no progress
                // shown.
                if (fragment.signButtonState != SignButtonState.SHOW_REQUEST_CONTENT) fragment.showProgress()
                when(fragment.signButtonState){
                    SignButtonState.SHOW_REQUEST_CONTENT -> {
                        val presenter = fragment.presenter
                        val requestId = fragment.requestKeyId
                        val pdfFile = presenter.pdfFile
                        val csrBytes = presenter.csrBytes
                        val releaseAuthCertBatch = presenter.certificatesProcess.uploadFile(requestId, pdfFile, csrBytes) ?: return
                        fragment.showProgress()
                        val scheduled = releaseAuthCertBatch.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        // Success goes to ReleaseCertificateCallback for this request id. Errors
                        // go to CertificateCallback kind 2, which passes them to
                        // presenter.handleError.
                        val observer = scheduled.subscribe(ReleaseCertificateCallback(presenter, requestId)::invoke, CertificateCallback(presenter, 2)::invoke)
                        presenter.disposables.add(observer)
                    }
                    // lifecycleScope ties the coroutine to the view lifecycle and cancels it when
                    // the view is destroyed. CoroutineErrorHandler receives any uncaught
                    // exceptions.
                    SignButtonState.SHOW_CERTIFICATE -> fragment.viewLifecycleOwner.lifecycleScope.launch(CoroutineErrorHandler(fragment)) {
                        val presenter = fragment.presenter
                        val requestId = fragment.requestKeyId
                        // A null signing result ends the coroutine without reloading the user
                        // state.
                        presenter.signPdf(requestId) ?: return@launch
                        // The presenter is read again after the suspending sign call. This fresh
                        // reference is used for the reload and both callbacks.
                        val currentPresenter = fragment.presenter
                        val userDetails = currentPresenter.fetchStatusAndKeyRequests.loadUserState(currentPresenter.userPrefs)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                        // UserDetails go to CertificateCallback kind 0, which hides progress and
                        // navigates. Errors go to kind 1, which reports the error and opens the
                        // auth screen.
                        val observer = userDetails.subscribe(CertificateCallback(currentPresenter, 0)::invoke, CertificateCallback(currentPresenter, 1)::invoke)
                        currentPresenter.disposables.add(observer)
                    }
                }
            }
        }
    }
}

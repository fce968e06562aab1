package app.certificate4

import android.view.View
import app.archive.CoroutineErrorHandler
import app.credential.util.ObservableUtils
import androidx.lifecycle.lifecycleScope
import E5.c_2
import kotlinx.coroutines.launch
import me.sign.R
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import me.sign.ui.showingcetrificatescreen.SignButtonState
import timber.log.Timber

/**
 * kind 0 opens the presenter's PDF. Any other kind acts on the sign button according to its
 * current state.
 */
class CertificateClickListener(
    private val fragment: ShowingCertificateFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when(kind) {
            // Read failures become a user message instead of escaping the click handler. A null
            // file is only logged.
            0->try {
                fragment.presenter.pdfFile?.let {
                    fragment.openPdfViewer(it)
                } ?: Timber.b("CheckCrt: Не найден файл для отображения")
            } catch (e: Exception) {
                Timber.c(e)
                fragment.showMessage(fragment.getString(R.string.error_cannot_read_file))
            }
            else->{
                fragment.showProgress()
                when(fragment.signButtonState){
                    SignButtonState.SHOW_REQUEST_CONTENT -> {
                        val presenter = fragment.presenter
                        val requestId = fragment.requestKeyId
                        val pdfFile = presenter.pdfFile
                        val csrBytes = presenter.csrBytes
                        // A null from uploadFile, which happens when there is no PDF, stops the
                        // click here.
                        val releaseAuthCertBatch = presenter.certificatesProcess.uploadFile(requestId, pdfFile, csrBytes) ?: return
                        val scheduled = ObservableUtils.handleInScheduler(ObservableUtils.subscribeInBackground(releaseAuthCertBatch))
                        // Success goes to ReleaseCertificateCallback. Errors go to
                        // CertificateCallback kind 2, which only reports them.
                        val observer = c_2(1, ReleaseCertificateCallback(presenter, requestId), CertificateCallback(presenter, 2))
                        scheduled.f(observer)
                        presenter.disposables.b(observer)
                    }
                    SignButtonState.SHOW_CERTIFICATE -> fragment.viewLifecycleOwner.lifecycleScope.launch(CoroutineErrorHandler(fragment)) {
                        val presenter = fragment.presenter
                        val requestId = fragment.requestKeyId
                        // A null from signPdf ends the coroutine without fetching status.
                        presenter.signPdf(requestId) ?: return@launch
                        // The presenter is read again after signPdf suspends, so the status fetch
                        // uses whatever presenter the fragment holds at that point.
                        val currentPresenter = fragment.presenter
                        val userDetails = ObservableUtils.handleInScheduler(
                            ObservableUtils.subscribeInBackground(
                                currentPresenter.fetchStatusAndKeyRequests.execute(currentPresenter.userPrefs)
                            )
                        )
                        // Kind 0 navigates on success. Kind 1 reports the error and opens the auth
                        // screen.
                        val observer = c_2(1, CertificateCallback(currentPresenter, 0), CertificateCallback(currentPresenter, 1))
                        userDetails.f(observer)
                        currentPresenter.disposables.b(observer)
                    }
                }
            }
        }
    }
}

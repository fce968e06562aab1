package app.certificate4

import androidx.lifecycle.Lifecycle
import app.credential.util.Base64Codec
import app.credential.util.FileUtils
import app.documents.detail.UiActionRunner
import app.presenter.BasePresenter
import app.sync2.FetchStatusRepository
import app.ui.binding.ResultBinding
import app.user.UserPrefsRepository
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.storage.auth_certificate.UpToDate
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import me.sign.ui.showingcetrificatescreen.SignButtonState
import timber.log.Timber
import java.io.ByteArrayInputStream
import java.io.File

/**
 * Presenter for the “Show certificate” flow.
 *
 * Handles key-request errors, pulls the endkey from the API,
 * stores the pdf file, unlocks UI state, and sends the signature.
 */
class ShowingCertificatePresenter(
    view: ShowingCertificateFragment,
    val userPrefs: UserPrefsRepository,
    val certificatesProcess: SignStepSource,
    val fetchStatusAndKeyRequests: FetchStatusRepository
) : BasePresenter(view) {

    private var pdfFromEndkey: String? = null      // PDF content received from endkey, base64
    var pdfFile: File? = null              // file saved to cache dir
    var csrBytes: ByteArray = ByteArray(0) // bytes passed with the key response

    init {
        // The repository runs its requests through this presenter (executeRequest).
        certificatesProcess.bindRepository(this)
    }

    /**
     * Handles API errors that lead to navigation.
     *
     * - For a “not ready” result, go on depending on which flow we are in.
     * - Everything else hands off to the base presenter.
     */
    override fun handleResponseError(e: ResponseError) {
        // Branches on the enum ordinal, so reordering the error-type enum changes which branch
        // runs.
        when (e.errorType().ordinal) {
            22 -> {
                val fragment = this.view as ShowingCertificateFragment?
                if (fragment != null) {
                    // Run now if the fragment is started, otherwise keep it for later
                    val action = ShowCertificateAction(fragment, 4)
                    // Actions run only once the fragment is at least STARTED. Before that they are
                    // parked in pendingAction, replacing any earlier one.
                    if (fragment.lifecycle.currentState.compareTo(Lifecycle.State.STARTED) >= 0) {
                        action.invoke()
                    } else {
                        fragment.pendingAction = action
                    }
                }
            }

            // “Not ready” result
            21 -> {
                val fragment = this.view as ShowingCertificateFragment?
                if (fragment != null) {
                    val arguments = fragment.arguments

                    // Missing arguments fall through to the normal flow below.
                    if (arguments != null && arguments.getBoolean("extra_is_auth_certificate_check")) {
                        // Special case for “authentication certificate check” flow
                        Timber.d(
                            "Showing crt screen: Notready received: is in renew = ${
                                fragment.getCertificateStore().getReleaseStatus(
                                    fragment.getRequestData().requireActiveUser().id
                                ) !is UpToDate
                            }"
                        )
                        val user = fragment.getRequestData().requireActiveUser()

                        // Renew is flagged only when the stored status is not UpToDate. The active
                        // user is looked up again on each call.
                        if (fragment.getCertificateStore().getReleaseStatus(fragment.getRequestData().requireActiveUser().id) !is UpToDate) {
                            fragment.getCertificateStore().saveRenewAwaiting(user.id, true)
                        }
                        // Bundle.getInt returns 0 for a missing key, so this early return fires
                        // only when the arguments themselves are null.
                        fragment.arguments?.getInt("extra_key")
                            ?: run {
                                Timber.e("ShowingCertificateFragment: navigateToReleaseWaitingScreen(): keyRequestId = null")
                                return
                            }

                        val action = ShowCertificateAction(fragment, 3)
                        if (fragment.lifecycle.currentState.compareTo(Lifecycle.State.STARTED) >= 0) {
                            action.invoke()
                        } else {
                            fragment.pendingAction = action
                        }
                        return
                    }

                    // Normal “release waiting” flow
                    val keyRequestId = fragment.arguments?.getInt("extra_key")
                        ?: run {
                            Timber.e("ShowingCertificateFragment: navigateToReleaseWaitingScreen(): keyRequestId = null")
                            return
                        }

                    val action = ReleaseWaitingAction(fragment, keyRequestId)
                    if (fragment.lifecycle.currentState.compareTo(Lifecycle.State.STARTED) >= 0) {
                        action.invoke()
                    } else {
                        fragment.pendingAction = action
                    }
                }
            }

            else -> super.handleResponseError(e)
        }
    }

    /** Forwards errors to the base handler and hides the progress. */
    override fun handleError(error: Throwable) {
        // Progress is hidden only while a view is attached.
        super.handleError(error)
        (this.view as ShowingCertificateFragment?)?.hideProgress()
    }

    /**
     * Processes metadata returned for a key-release request.
     *
     * It takes [csr] (if provided) and asks for the endkey.
     * Then we store the PDF file (cache save).
     */
    suspend fun handleKeyResponse(requestId: Int, csr: ByteArray?) {
        // A null csr keeps the bytes from an earlier call.
        if (csr != null) csrBytes = csr

        // A null endkey leaves the stored content and file unchanged.
        val endkey = certificatesProcess.awaitRelease(requestId)

        if (endkey != null) {
            pdfFromEndkey = endkey
            savePdfToCache(endkey)
        }
    }

    /**
     * Fetches the endkey result and handles it if present.
     */
    suspend fun fetchPdf(requestId: Int): String? {
        userPrefs.requireActiveUser()
        val endkey = certificatesProcess.fetchStatus(requestId)
        // Unlike handleKeyResponse, this path also re-enables both buttons and sets the sign
        // button state.
        if (endkey != null) handleEndkeyResult(endkey)
        return endkey
    }

    /**
     * Stores PDF content (base64) and updates UI state (button states, progress).
     */
    fun handleEndkeyResult(f1: String) {
        Timber.d("handleEndkeyRes: file $f1")
        pdfFromEndkey = f1

        (this.view as ShowingCertificateFragment?)?.let { view ->
            view.signButtonState = SignButtonState.SHOW_CERTIFICATE
            val b = view.requireBinding() as ResultBinding
            b.getResultButton.isEnabled = true
            b.showLogButton.isEnabled = true
            view.hideProgress()
        }

        savePdfToCache(f1)
    }

    /**
     * Saves received endkey PDF to the app's cache folder and posts the file to the view.
     */
    fun savePdfToCache(result: String) {
        val bytes = Base64Codec.decode(result)

        val u = userPrefs.requireActiveUser()
        // Per-user name, for example user id 42 gives "user_42_csr_content.pdf", so every result
        // for that user reuses the same path.
        val fileName = "user_${u.id}_csr_content.pdf"   // local name of PDF

        // Casts without a null check, so an attached view is required here, unlike the safe calls
        // below.
        val cache = (this.view as ShowingCertificateFragment).requireContext().cacheDir
        FileUtils.saveFile(fileName, ByteArrayInputStream(bytes), cache)

        val fullPath = (this.view as ShowingCertificateFragment).requireContext()
            .cacheDir.toString() + File.separator + fileName
        val pdfInFile = File(fullPath)

        (this.view as ShowingCertificateFragment?)?.let { view ->
            val b = view.requireBinding() as ResultBinding
            // Posted to the icon view, so the file hand-off runs on the UI thread after the write
            // has finished.
            b.resultImage.post(UiActionRunner(2, view, pdfInFile))
        }

        this.pdfFile = pdfInFile
    }

    /**
     * Decodes the stored PDF (base64 → raw bytes) and sends it to the API.
     */
    suspend fun signPdf(requestId: Int): String? {
        // Sends the bytes decoded from the last stored endkey. Returns null if none was stored or
        // the API returned no key.
        val f2 = pdfFromEndkey

        if (f2 == null) {
            Timber.d("signKey: pdfFromEndkey is null")
        } else {
            val bytes = Base64Codec.decode(f2)
            val resultKey = certificatesProcess.sendSignature(requestId, bytes)

            if (resultKey != null) return resultKey
            Timber.d("signKey: pdfFromEndkey is null")
        }
        return null
    }
}

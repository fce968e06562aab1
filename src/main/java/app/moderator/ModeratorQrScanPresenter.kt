/*
 * Drives the moderator's QR screen. onCameraProviderReady connects the fragment's preview surface
 * and QR scanner to the back camera. onQrCodeEntered sends each scanned or typed code to the
 * server through CertChainTask, confirms success on screen and turns detection back on.
 */
package app.moderator

import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import app.certchain.CertChainTask
import app.presenter.BasePresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import me.sign.R
import me.sign.ui.moderator.qrscan.ModeratorQrScanFragment
import me.sign.ui.moderator.qrscan.QrDetectorState
import moderator.ModeratorRepository
import timber.log.Timber

/**
 * The moderator scans or types the QR code of a user and activates that user on the server.
 */
class ModeratorQrScanPresenter(
    view: ModeratorQrScanFragment,
    val moderatorRepository: ModeratorRepository,
) : BasePresenter(view) {

    /**
     * Binds the preview and the QR analyzer of the screen to the back camera. A failure to bind is
     * only logged.
     */
    fun onCameraProviderReady(cameraProvider: ProcessCameraProvider) {
        // With no view attached, nothing is bound.
        val fragment = view as ModeratorQrScanFragment? ?: return
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(fragment.requireBinding().cameraPreview.surfaceProvider)
        val analysis = ImageAnalysis.Builder().build()
        // Frames are analysed on the fragment's cameraExecutor. Reading scannerLazy.value creates
        // the scanner on first use.
        analysis.setAnalyzer(fragment.cameraExecutor, fragment.scannerLazy.value)
        try {
            // Unbinding first clears the use cases from an earlier call, so calling this again
            // does not leave a second preview bound.
            cameraProvider.unbindAll()
            // Bound to the fragment's lifecycle, so the camera stops and starts with the screen.
            cameraProvider.bindToLifecycle(fragment, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Activates the user of the QR code (CertChainTask kind 5). Detection resumes after the answer,
     * whatever it is.
     */
    fun onQrCodeEntered(qr: String) {
        // defer builds the task's Single only at subscription, and subscription happens on the io
        // thread, so the task is never created on the caller's thread.
        val disposable = Single.defer { CertChainTask(5, qr, moderatorRepository).call() as Single<Any> }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doFinally { (view as ModeratorQrScanFragment?)?.detectorState = QrDetectorState.DETECTION_ON }
            .subscribe(
                { (view as ModeratorQrScanFragment?)?.showMessageRes(R.string.text_template_extra_auth_certificate_accepted) },
                { handleError(it) }
            )
        disposables.add(disposable)
    }
}

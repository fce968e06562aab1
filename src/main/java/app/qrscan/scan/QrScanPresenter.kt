/*
 * Drives the QR scan screen and is also its CameraX analyzer. Frames are decoded on the analyzer's
 * thread, and a found code is posted to the main thread, where QrLinkHandler opens manual input
 * with it. fragment.resumeScan is the state both sides share: analyze skips frames while it is
 * false and clears it on the first hit, so only one code is handed on.
 */
package app.qrscan.scan

import android.os.Handler
import android.os.Looper
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.presenter.BasePresenter
import app.qrscan.link.QrLinkHandler
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import me.sign.ui.qrscan.scan.QRScanFragment

/**
 * QR scan screen: starts the camera, reads registration QR codes from its frames, switches to
 * manual input, and goes back.
 */
class QrScanPresenter(val fragment: QRScanFragment) : BasePresenter(fragment), ImageAnalysis.Analyzer {

    fun onScanClick() {
        fragment.awaitingPermission = true
        fragment.checkCameraPermission()
    }

    /** The phone the screen was opened with is carried over to the manual input. */
    fun onManualInputClick() {
        QrLinkHandler().handle(null, fragment.phoneParam, fragment.parentFragmentManager)
    }

    fun onBackPressed() {
        fragment.parentFragmentManager.popBackStack()
    }

    /**
     * Reads the luminance plane of each frame; the first QR code found stops scanning and is handed
     * on like a QR code that came with a link.
     */
    override fun analyze(image: ImageProxy) {
        try {
            // Returning here still runs finally, so skipped frames are closed too.
            if (!fragment.resumeScan) return
            val plane = image.planes[0]
            val buffer = plane.buffer
            val bytes = ByteArray(buffer.remaining())
            buffer.get(bytes)
            // rowStride is given as the data width because rows may be padded past image.width;
            // the crop keeps width by height from the corner.
            val source = PlanarYUVLuminanceSource(
                bytes, plane.rowStride, image.height, 0, 0, image.width, image.height, false
            )
            val text = try {
                QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
            } catch (e: ReaderException) {
                // A frame with no readable code ends here, and the next frame is tried.
                null
            } ?: return
            fragment.resumeScan = false
            Handler(Looper.getMainLooper()).post {
                // The post may run after the fragment is detached, and at that point its
                // parentFragmentManager would throw.
                if (fragment.isAdded) {
                    QrLinkHandler().handle(text, fragment.phoneParam, fragment.parentFragmentManager)
                }
            }
        } finally {
            image.close()
        }
    }
}

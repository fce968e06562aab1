/*
 * A CameraX analyzer that reads each frame's luminance plane and runs ZXing's QRCodeReader over
 * it. The first decode switches detection off and posts the text to the presenter, and frames
 * without a code are ignored.
 */
package me.sign.ui.moderator.qrscan

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * Decodes QR codes in the camera frames of the moderator's scan screen. The first code found
 * turns detection off and goes to the presenter on the main thread.
 */
class QrCodeAnalyzer(private val fragment: ModeratorQrScanFragment) : ImageAnalysis.Analyzer {

    override fun analyze(image: ImageProxy) {
        // Frames are only decoded while detection is on; the luminance plane is enough for ZXing.
        if (fragment.detectorState == QrDetectorState.DETECTION_ON) {
            val plane = image.planes[0]
            val buffer = plane.buffer
            val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
            // rowStride serves as the data width so padded rows line up; the crop covers the whole
            // image, not mirrored.
            val source = PlanarYUVLuminanceSource(
                bytes, plane.rowStride, image.height, 0, 0, image.width, image.height, false
            )
            try {
                val result = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source)))
                // Set before the post, so frames analyzed before the presenter runs are skipped.
                fragment.detectorState = QrDetectorState.DETECTION_OFF
                fragment.view?.post { fragment.presenter.onQrCodeEntered(result.text) }
            } catch (e: ReaderException) {
                // No code in this frame.
            }
        }
        // Every frame is closed, decoded or not, since CameraX holds back further frames until the
        // current one is closed.
        image.close()
    }
}

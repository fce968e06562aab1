/*
 * Runnable performing one of four UI actions chosen by kind, casting target and payload to what
 * that action needs: applying a document state's text resource, showing an error, rendering a
 * PDF's first page into the certificate screen, or passing user details to a handler. A kind
 * paired with the wrong argument types fails with ClassCastException.
 */
package app.documents.detail

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import app.delegates.PushIntentHandler
import app.ui.binding.ResultBinding
import java.io.File
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import user.details.UserDetails

class UiActionRunner(
    private val kind: Int,
    private val target: Any,
    private val payload: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val state = payload as DocumentState
                val f = target as DocumentsDetailFragment
                // Stored before the binding null check, so it is kept even when no view is bound.
                f.themeRes = state.textRes
                val binding = f.binding
                binding?.labelText?.setText(state.textRes)
            }
            1 -> DocumentsDetailFragment.showErrorMessage(target as DocumentsDetailFragment, payload as String)
            2 -> {
                val f = target as ShowingCertificateFragment
                val binding = f.requireBinding() as ResultBinding
                // Render the first PDF page only once the image view has been laid out
                if (binding.resultImage.height > 0 && binding.resultImage.width > 0) {
                    f.updateButtonState(f.signButtonState)
                    val pfd = ParcelFileDescriptor.open(
                        payload as File,
                        ParcelFileDescriptor.MODE_READ_ONLY,
                    )
                    if (pfd != null) {
                        f.pdfRenderer = PdfRenderer(pfd)
                    }
                    // pageIndex and pageCount here hold the view's height and width in pixels,
                    // which the fitting step below uses as its target box.
                    f.pageIndex = (f.requireBinding() as ResultBinding).resultImage.height
                    f.pageCount = (f.requireBinding() as ResultBinding).resultImage.width
                    if (f.pdfRenderer.pageCount > 0) {
                        f.currentPdfPage = f.pdfRenderer.openPage(0)
                        val aspectRatio =
                            1.0f * f.currentPdfPage.width / f.currentPdfPage.height
                        var bitmapWidth = f.pageCount
                        var bitmapHeight = f.pageIndex
                        // Fit the page into the view while keeping its aspect ratio
                        if (aspectRatio > 1.0f * f.pageCount / f.pageIndex) {
                            bitmapHeight = (bitmapWidth / aspectRatio).toInt()
                        } else {
                            // Example: a view 1000 wide and 500 high with a square page gives
                            // aspect 1.0, not above 2.0, so width becomes 500*1.0=500 for a
                            // 500x500 bitmap.
                            bitmapWidth = (bitmapHeight * aspectRatio).toInt()
                        }
                        val bitmap =
                            Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)
                        f.currentPdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        (f.requireBinding() as ResultBinding).resultImage.setImageBitmap(bitmap)
                    }
                }
                // Runs whether or not the view was laid out, so progress is hidden even when
                // nothing renders.
                f.hideProgress()
            }
            else -> {
                (target as PushIntentHandler).updateUserDetails(payload as UserDetails)
            }
        }
    }
}

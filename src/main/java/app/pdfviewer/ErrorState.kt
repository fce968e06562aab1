/*
 * Draws one PDF page into a bitmap for a list row and passes it to LoadingState, which decides
 * whether the row still wants it.
 */
package app.pdfviewer

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import app.work2.PdfSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Renders page [pageIndex] of [source] off the main thread and hands it to [loadingState]. The
 * renderer opens one page at a time, so rendering holds its lock. A failure is only logged and
 * leaves the row empty.
 */
class ErrorState(
    val source: PdfSource,
    val pageIndex: Int,
    val loadingState: LoadingState,
    val continuation: Any?,
) {
    suspend fun render() {
        // The work runs on the IO dispatcher. show is called after withContext returns, back in
        // the caller's context.
        val bitmap = withContext(Dispatchers.IO) {
            runCatching {
                // A source without a renderer yields null, and nothing is shown.
                val renderer = source.renderer ?: return@runCatching null
                synchronized(renderer) {
                    // use closes the page even when render throws, so the next openPage is not
                    // refused.
                    renderer.openPage(pageIndex).use { page ->
                        Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888).also {
                            // The bitmap takes the page's size at 4 bytes per pixel, so a 595 by
                            // 842 page needs about 2 MB.
                            page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                }
            }.onFailure { Timber.e(it) }.getOrNull()
        }
        if (bitmap != null) {
            loadingState.show(pageIndex, bitmap)
        }
    }
}

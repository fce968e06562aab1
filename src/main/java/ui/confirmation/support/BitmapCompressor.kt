package ui.confirmation.support

import android.graphics.Bitmap
import app.rx.core.ResultWrapper

class BitmapCompressor(
    private val encoder: ImageEncoder,
    private val mode: Int,
) : Function1<Bitmap, Any?> {

    override fun invoke(t: Bitmap): Any? {
        // Mode 0 writes the bitmap as PNG into the shared stream. Mode 1 wraps that same stream as
        // the result.
        return when (this.mode) {
            0 -> {
                t.compress(Bitmap.CompressFormat.PNG, 100, this.encoder.byteStream)
                Unit
            }
            else -> ResultWrapper.just(this.encoder.byteStream)
        }
    }
}

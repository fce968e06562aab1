/*
 * Serves as a two-step function for ImageEncoder's Rx chain: mode 0 writes a Bitmap as PNG into
 * the encoder's stream, and any other mode ignores its input and emits that stream.
 */
package ui.confirmation.support

import android.graphics.Bitmap
import io.reactivex.rxjava3.core.Single

class BitmapCompressor(
    private val encoder: ImageEncoder,
    private val mode: Int,
) : Function1<Any, Any?> {

    override fun invoke(t: Any): Any? {
        return when (this.mode) {
            0 -> {
                (t as Bitmap).compress(Bitmap.CompressFormat.PNG, 100, this.encoder.byteStream)
                // Unit gives the Rx map step a non-null value to emit.
                Unit
            }
            else -> Single.just(this.encoder.byteStream)
        }
    }
}

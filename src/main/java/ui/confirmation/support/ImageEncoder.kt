package ui.confirmation.support

import app.qr.QrBitmapTask
import io.reactivex.rxjava3.core.Single
import java.io.ByteArrayOutputStream
import user.details.UserDetails

/**
 * Both compressor stages use this one stream, so the PNG written by the first stage is what the
 * second stage emits.
 */
class ImageEncoder(val byteStream: ByteArrayOutputStream) {

    /**
     * Generates the QR bitmap, writes it as PNG into [byteStream] and then emits the stream.
     */
    @Suppress("UNCHECKED_CAST")
    fun createImageFlow(pUserData: UserDetails): Single<ByteArrayOutputStream> =
        Single.fromCallable(QrBitmapTask(7, this, pUserData))
            .map { BitmapCompressor(this, 0).invoke(it) as Any }
            .flatMap { BitmapCompressor(this, 1).invoke(it) as Single<ByteArrayOutputStream> }
}

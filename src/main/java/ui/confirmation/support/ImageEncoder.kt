package ui.confirmation.support

import app.qr.QrBitmapTask
import app.rx.operators.ChainedCall
import app.rx.operators.ConstantCall
import app.rx.operators.MappedCall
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
    fun createImageFlow(pUserData: UserDetails) = ChainedCall(
        MappedCall(
            ConstantCall(QrBitmapTask(7, this, pUserData), 1),
            io.sentry.util.a_2(11, BitmapCompressor(this, 0)),
            1,
        ),
        io.sentry.util.a_2(12, BitmapCompressor(this, 1)),
        0,
    )
}

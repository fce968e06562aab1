/*
 * Turns user.qrCode into a QR image when called. ZXing encodes it into a bit matrix sized from
 * SIZE, and each set module becomes a black pixel while every other becomes white.
 */
package app.qr

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.util.concurrent.Callable
import ui.confirmation.support.ImageEncoder
import user.details.UserDetails

/**
 * Draws the user's QR code value as a black-on-white QR bitmap. A value ZXing cannot encode
 * throws WriterException.
 */
class QrBitmapTask(val kind: Int, val encoder: ImageEncoder, val user: UserDetails) : Callable<Bitmap> {
    override fun call(): Bitmap {
        val matrix = QRCodeWriter().encode(user.qrCode, BarcodeFormat.QR_CODE, SIZE, SIZE)
        // The bitmap follows the matrix's own width and height rather than SIZE, and RGB_565 is
        // enough because no alpha is written.
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.RGB_565)
        for (x in 0 until matrix.width) {
            for (y in 0 until matrix.height) {
                bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }

    companion object {
        const val SIZE = 512
    }
}

/*
 * Routes presenter events to one handler per mode. Modes 0 and 3 pass a Throwable to handleError,
 * and mode 1 calls releaseKey. Mode 2 stores and shows PNG bytes, and any other mode shows a key
 * fingerprint. The presenter's onError, onBitmapSuccess and onBitmapError use modes 0, 2 and 3.
 */
package ui.confirmation.support

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.credential.util.Base64Codec
import app.ui.binding.DetailsBinding
import java.io.ByteArrayOutputStream
import me.sign.core.storage.auth_certificate.entities.EncryptedAuthCertificate

class ConfirmationCallbacks(
    val presenter: UserConfirmationPresenter,
    val mode: Int
) : Function1<Any?, Any?> {
    override fun invoke(latestImage: Any?): Any {
        when (this.mode) {
            0 -> {
                latestImage as Throwable
                this.presenter.handleError(latestImage)
            }
            1 -> {
                this.presenter.releaseKey()
            }
            2 -> {
                latestImage as ByteArrayOutputStream
                // The bytes are saved to prefs even when no fragment is attached; only the display
                // step needs the view.
                val bytes: ByteArray = latestImage.toByteArray()
                this.presenter.userPrefs.saveQrBitmap(bytes)
                // Each toByteArray call returns a fresh copy of the stream, and decoding runs over
                // the whole buffer.
                this.presenter.fragment?.let { fragment ->
                    val bitmap: Bitmap = BitmapFactory.decodeByteArray(
                        latestImage.toByteArray(),
                        0,
                        latestImage.toByteArray().size,
                    )
                    (fragment.requireBinding() as DetailsBinding).imageView.setImageBitmap(bitmap)
                }
            }
            3 -> {
                latestImage as Throwable
                this.presenter.handleError(latestImage)
            }
            else -> {
                // For example, decoded bytes 0x0A and 0xFF become the text 0A:FF.
                latestImage as EncryptedAuthCertificate
                // The Base64 public key is decoded, and each byte is formatted as two hex digits
                // and joined with colons into the fingerprint text.
                this.presenter.fragment?.let { fragment ->
                    val fingerprint = Base64Codec.decode(latestImage.publicKeyBase64).joinToString(
                        ":",
                    ) { String.format("%02X", it) }
                    (fragment.requireBinding() as DetailsBinding).secondaryText.text = fingerprint
                }
            }
        }
        // Every mode returns Unit.
        return Unit
    }
}

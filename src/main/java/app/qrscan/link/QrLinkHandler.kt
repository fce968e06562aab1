/*
 * Opens the manual QR input screen with the given code and phone as fragment arguments, replacing
 * the content of R.id.container with a slide animation.
 */
package app.qrscan.link

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import app.authpin.FragmentTransactions
import me.sign.R
import me.sign.ui.qrscan.manualinput.QrManualInputFragment

/**
 * Handles a registration QR code that came with a link instead of the camera: the code and phone
 * are handed to the manual input screen, which checks them with the server.
 */
class QrLinkHandler {
    fun handle(qrCode: String?, phone: String?, fragmentManager: FragmentManager) {
        val fragment = QrManualInputFragment()
        // Either value may be null, as when the scan screen opens manual input without a code.
        fragment.arguments = Bundle().apply {
            putString("qr_param", qrCode)
            putString("phone_param", phone)
        }
        val transaction = FragmentTransactions.beginAnimated(
            fragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right
        )
        transaction.replace(R.id.container, fragment)
        // Adding to the back stack lets back return to the screen that was replaced.
        transaction.addToBackStack(null)
        transaction.commit()
    }
}

/*
 * Receives fragment results for the GalreTix screen, with kind choosing between the PIN send
 * result and the random-init bytes. Kind 0 continues through onPinComplete on RESULT_OK. Any other
 * kind hands the returned bytes, the user preferences and GalreTixAction 0 to RandInitHelper. Each
 * branch clears its launch marker afterwards, whatever the outcome.
 */
package galretix

import android.app.Activity
import android.os.Bundle
import app.credential.util.RandInitHelper
import me.sign.R
import me.sign.ui.galretix.GalreTixFragment
import timber.log.Timber

class GalreTixResultListener(private val fragment: GalreTixFragment, private val kind: Int) : (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        when (kind) {
            0 -> {
                // getInt yields 0 for a missing key while RESULT_OK is -1, so an absent result
                // shows the message.
                if (bundle.getInt("EXTRA_SEND_RESULT") == Activity.RESULT_OK) {
                    fragment.onPinComplete()
                } else {
                    fragment.showMessageRes(R.string.byte_array_or_qr_key_absent)
                }

                fragment.clearResult("EXTRA_LAUNCHED_FOR_RESULT")
            }
            else -> {
                val bytes = bundle.getByteArray("bytesFromAccelerometer")

                if (bytes != null) {
                    RandInitHelper.start(
                        bytes,
                        (fragment.getPresenter() as GalreTixPresenter).userPrefs,
                        GalreTixAction(fragment, 0)
                    )
                } else {
                    Timber.e("AuthFragment: returned result bytes = null")
                }

                fragment.clearResult("EXTRA_LAUNCHED_FOR_RAND_INIT")
            }
        }
    }
}

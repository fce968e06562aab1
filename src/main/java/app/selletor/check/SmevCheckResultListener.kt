/*
 * Handles fragment results for SmevCheckFragment as a (String, Bundle) -> Unit listener whose
 * branch is fixed by kind. Kind 0 reads a send-result code and either restarts the release or
 * shows a cancellation message. Any other kind passes accelerometer bytes, the active user prefs
 * and a kind 0 SmevCheckNavigationAction to RandInitHelper.start. Each branch then registers an
 * empty listener under a fixed result key.
 */
package app.selletor.check

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.setFragmentResultListener
import app.credential.util.RandInitHelper
import me.sign.R
import me.sign.ui.checksmev.SmevCheckFragment
import timber.log.Timber

class SmevCheckResultListener(
    private val fragment: SmevCheckFragment,
    private val kind: Int,
) : (String, Bundle) -> Unit {

    override operator fun invoke(key: String, bundle: Bundle) {
        when (kind) {
            0 -> {
                // getInt returns 0 for a missing key, and Activity.RESULT_OK is -1, so a missing
                // code is treated as cancelled.
                val resultCode = bundle.getInt("EXTRA_SEND_RESULT")
                if (resultCode == Activity.RESULT_OK) {
                    fragment.startReleaseFromScratch()
                } else {
                    fragment.showMessageRes(R.string.smev_check_error_release_auth_cancelled)
                }
                // The key gets a no-op listener whether the result was OK or not.
                fragment.setFragmentResultListener("EXTRA_LAUNCHED_FOR_RESULT") { _, _ -> }
            }
            else -> {
                val bytes = bundle.getByteArray("bytesFromAccelerometer")
                // Without bytes nothing is started; only a warning is logged before the empty
                // listener is set.
                if (bytes != null) {
                    RandInitHelper.start(
                        bytes,
                        fragment.getViewModel().userPrefs,
                        SmevCheckNavigationAction(fragment, 0),
                    )
                } else {
                    Timber.w("AuthFragment: returned result bytes = null")
                }

                fragment.setFragmentResultListener("EXTRA_LAUNCHED_FOR_RAND_INIT") { _, _ -> }
            }
        }
    }
}

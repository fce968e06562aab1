/*
 * Handles fragment results delivered to AuthFragment, with the branch fixed by the kind chosen at
 * registration. Kind 0 either finishes auth for the active user or clears the loading and dialog
 * and shows a user-not-found message. Any other kind passes accelerometer bytes to RandInitHelper,
 * along with AuthSubmitAction kind 0. Each branch then puts an empty listener on its own result
 * key.
 */
package app.authpin

import android.os.Bundle
import androidx.fragment.app.setFragmentResultListener
import app.credential.util.RandInitHelper
import app.user.UserPrefsRepository
import me.sign.R
import me.sign.ui.authpinscreen.AuthFragment
import org.koin.android.ext.android.get
import timber.log.Timber

/**
 * Fragment result listeners of AuthFragment.
 * Kind 0 = send result, any other kind = accelerometer bytes for the random init.
 */
class AuthResultListener(val fragment: AuthFragment, val kind: Int) : (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        when (kind) {
            0 -> {
                val b = fragment
                val result = bundle.getInt("EXTRA_SEND_RESULT")
                // Only exactly -1 counts as success; a missing EXTRA_SEND_RESULT reads as 0 from
                // getInt and takes the failure branch.
                if (result == -1) {
                    b.endAuth(b.userPrefs.requireActiveUser().id)
                } else {
                    b.hideLoading()
                    b.dismissDialog()
                    b.showMessageRes(R.string.msg_user_not_found)
                }
                // Once the result is handled, the key gets a no-op listener.
                b.setFragmentResultListener("EXTRA_LAUNCHED_FOR_RESULT") { _, _ -> }
                Unit
            }
            else -> {
                val b = fragment
                val bytesFromAccelerometer = bundle.getByteArray("bytesFromAccelerometer")
                // Without the byte array, RandInitHelper is not started and only an error with the
                // key and bundle is logged.
                if (bytesFromAccelerometer != null) {
                    RandInitHelper.start(bytesFromAccelerometer, b.get<UserPrefsRepository>(), AuthSubmitAction(b, 0))
                } else {
                    Timber.e("AuthFragment: returned result bytes = null," + "key = ${key}, bundle = ${bundle}")
                }
                // This runs on both paths, so later results on this key reach the empty listener.
                b.setFragmentResultListener("EXTRA_LAUNCHED_FOR_RAND_INIT") { _, _ -> }
                Unit
            }
        }
    }
}

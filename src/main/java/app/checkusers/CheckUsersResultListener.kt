/*
 * Handles fragment results that come back to the user-data check screen, with mode choosing how
 * the bundle is read. Mode 0 reads a send result code and either opens the next screen or shows a
 * failure message. Any other mode reads accelerometer bytes and starts RandInitHelper, giving it a
 * navigator whose invocation runs generateSignedQr.
 */
package app.checkusers

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.setFragmentResultListener
import app.credential.util.RandInitHelper
import me.sign.R
import me.sign.ui.checkusersdata.CheckUsersDataFragment
import timber.log.Timber

/*
* Обрабатываем результат из других экранов
* */
class CheckUsersResultListener(
    internal val fragment: CheckUsersDataFragment,
    private val mode: Int
) : (String, Bundle) -> Unit {
    override fun invoke(
        key: String,
        bundle: Bundle
    ) {
        when (mode) {
            0 -> {
                if (bundle.getInt("EXTRA_SEND_RESULT") == Activity.RESULT_OK) {
                    fragment.openNextScreen()
                } else {
                    fragment.showMessageRes(R.string.registered_for_sign_group_left_failure)
                }
                // A FragmentManager keeps one listener per key, so this no-op replaces any
                // listener for EXTRA_LAUNCHED_FOR_RESULT, and a later result under that key does
                // nothing.
                fragment.setFragmentResultListener("EXTRA_LAUNCHED_FOR_RESULT") { _, _ -> }
            }

            else -> {
                val bytes = bundle.getByteArray("bytesFromAccelerometer")
                // When the bytes are null, only an error is logged; RandInitHelper does not start
                // and no QR is generated.
                if (bytes != null) {
                    RandInitHelper.start(
                        bytes,
                        fragment.keyRequestsViewModel.userPrefsRepository,
                        CheckUsersNavigator(fragment, 2)
                    )
                } else {
                    Timber.e("AuthFragment: returned result bytes = null")
                }

                fragment.setFragmentResultListener("EXTRA_LAUNCHED_FOR_RAND_INIT") { _, _ -> }
            }
        }
    }
}

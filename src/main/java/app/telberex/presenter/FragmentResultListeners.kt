/*
 * Feeds the accelerometer bytes from a fragment result into RandInitHelper, with the view model's
 * user preferences and a DeferredAction that carries the work on for the same fragment.
 */
package app.telberex.presenter

import android.os.Bundle
import app.credential.util.RandInitHelper
import app.navigation.DeferredAction
import me.sign.ui.telberex.TelbeRexFragment
import timber.log.Timber

/**
 * Fragment result listeners of TelbeRexFragment.
 * Kind 1 = accelerometer bytes for the random init, which then goes on with DeferredAction kind 9
 * (new key pair kept as temp meta, QR image built and the upgrade continued).
 */
class FragmentResultListeners(val kind: Int, val fragment: TelbeRexFragment) : (String, Bundle) -> Unit {
    override fun invoke(key: String, bundle: Bundle) {
        // The bytes are read under this fixed key only; a bundle without it takes the error
        // branch.
        val bytesFromAccelerometer = bundle.getByteArray("bytesFromAccelerometer")
        if (bytesFromAccelerometer != null) {
            RandInitHelper.start(bytesFromAccelerometer, fragment.getViewModel().userPrefs, DeferredAction(9, fragment))
        } else {
            // Without bytes, no keys are made and the upgrade does not go on.
            Timber.e("TelbeRexFragment: returned result bytes = null, key = $key, bundle = $bundle")
        }
    }
}

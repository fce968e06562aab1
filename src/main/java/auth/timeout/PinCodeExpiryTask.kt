/*
 * Timer task that counts its runs and, on the 180th, clears the stored pin code, cancels
 * App.syncTimer and puts AuthFragment into the container with a back-stack entry, flagged to
 * invalidate the fragment.
 */
package auth.timeout

import me.sign.R
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.user.UserPinCodeHolder
import me.sign.app.App
import me.sign.ui.authpinscreen.AuthFragment
import timber.log.Timber
import java.util.TimerTask

class PinCodeExpiryTask(
    val userPinCodeChanger: UserPinCodeHolder,
    val fragmentManager: FragmentManager
) : TimerTask() {

    var secondsElapsed = 0
    override fun run() {
        // The counter is incremented before the subtraction, so the first run logs 179.
        Timber.d("null password seconds remaining: " + (180 - ++secondsElapsed))
        if (secondsElapsed >= 180) {
            Timber.d("pincode was nulled, background time has expired")
            userPinCodeChanger.clearPinCode()
            secondsElapsed = 0
            App.syncTimer?.cancel()
            val transaction = fragmentManager.beginTransaction()
            val authFragment: Fragment = AuthFragment()
            val args = Bundle()
            args.putBoolean("EXTRA_NEED_INVALIDATE_FRAGMENT", true)
            authFragment.arguments = args
            transaction.replace(R.id.container, authFragment)
            transaction.addToBackStack("auth_fragment")
            // Allows the commit even after the activity has saved its state, where commit() would
            // throw.
            transaction.commitAllowingStateLoss()
        }
    }
}

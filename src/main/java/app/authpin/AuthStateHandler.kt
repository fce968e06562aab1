/*
 * Acts on values passed back to AuthPresenter, with one behavior per kind. Kind 2 checks the
 * user's details in a set order and opens at most one screen per call. For that screen, it sets up
 * the random-init handshake with AuthResultListener.
 */
package app.authpin

import android.os.Bundle
import app.credential.util.CheckUsersDataLauncher
import androidx.fragment.app.setFragmentResultListener
import app.credential.util.SmevCheckLauncher
import user.details.UserDetails
import me.sign.R
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.authpinscreen.AuthFragment
import timber.log.Timber

/**
 * Callbacks of AuthPresenter.
 * Kind 0 = hide loading, 2 = navigate by the user's state, 5 = success, any other kind = error.
 */
internal class AuthStateHandler(val presenter: AuthPresenter, val kind: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> { val e = p1 as Throwable
                (presenter.view as AuthFragment?)?.hideLoading()
            }
            2 -> {
                val authUserStatus = p1 as UserDetails
                // With no AuthFragment attached as the view, nothing is navigated.
                val a = presenter.view as AuthFragment?
                if (a == null) return
                Timber.d("auth: navigateReleaseAuthCrtByUserState")
                val userData = authUserStatus.userData
                // Unchecked user data comes first: the check-users screen opens and smevResults is
                // not examined.
                if (userData != null && !userData.isChecked) {
                    CheckUsersDataLauncher.launch(a.parentFragmentManager)
                    return
                }
                val smevResults = authUserStatus.smevResults
                // Only when user data is absent or checked and smevResults is null or empty does
                // the flow reach the accelerometer screen.
                if (!smevResults.isNullOrEmpty()) {
                    SmevCheckLauncher.launch(a.parentFragmentManager)
                    return
                }
                val fragmentTransaction = FragmentTransactions.beginAnimated(a.parentFragmentManager, R.anim.fragment_open_enter, R.anim.fragment_open_exit, R.anim.fragment_close_enter, R.anim.fragment_close_exit)
                val accelerometerFragment = AccelerometerFragment()
                val bundle = Bundle()
                // The same key serves as this argument and as the result key for
                // AuthResultListener kind 1, which receives the accelerometer bytes.
                bundle.putBoolean("EXTRA_LAUNCHED_FOR_RAND_INIT", true)
                accelerometerFragment.arguments = bundle
                fragmentTransaction.replace(R.id.container, accelerometerFragment)
                // Because the transaction is on the back stack, back pops the accelerometer screen
                // off the container.
                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()
                a.setFragmentResultListener("EXTRA_LAUNCHED_FOR_RAND_INIT", AuthResultListener(a, 1))
            }
            // Kind 5 ignores its argument. Every kind not matched above, such as 6, casts the
            // argument to Throwable, which throws for any other type.
            5 -> presenter.handleSuccess()
            else -> presenter.handleError(p1 as Throwable)
        }
    }
}

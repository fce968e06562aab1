/*
 * Turns an untyped callback value into screen actions, chosen by the kind fixed at construction.
 * Kind 0 expects UserDetails and navigates from the fragment, and kind 3 expects an endkey string.
 * Every other kind treats the value as a Throwable for presenter.handleError. Each value is cast
 * without a check, so a value of the wrong type throws ClassCastException.
 */
package app.certificate4

import androidx.lifecycle.Lifecycle
import app.keyrelease.SignScreenController
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import timber.log.Timber
import user.details.UserDetails

class CertificateCallback(
    private val presenter: ShowingCertificatePresenter,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when(kind) {
            0->{
                p1 as UserDetails
                (presenter.view as ShowingCertificateFragment?)?.also { view ->
                    val fragment = view
                    fragment.hideProgress()
                    val minState = Lifecycle.State.STARTED
                    // A true "extra_is_auth_certificate_check" argument gives action mode 1. A
                    // false or missing argument, or no arguments at all, gives mode 2.
                    val navigate = when(fragment.arguments?.getBoolean("extra_is_auth_certificate_check")) {
                        true -> ShowCertificateAction(fragment, 1)
                        else -> ShowCertificateAction(fragment, 2)
                    }
                    // Runs the navigation now if the fragment is started, otherwise defers it
                    when {
                        // STARTED and RESUMED both pass this comparison.
                        fragment.lifecycle.currentState >= minState -> navigate.invoke()
                        else -> fragment.pendingAction = navigate
                    }
                }
            }
            // After the error is reported, this kind also opens the auth screen through the
            // activity's fragment manager. With no view attached, it only logs.
            1->{
                p1 as Throwable
                presenter.handleError(p1)
                (presenter.view as ShowingCertificateFragment?)?.let {
                    SignScreenController.showAuthScreen(it.requireActivity().supportFragmentManager)
                } ?: Timber.e("obtainCrt: navigateToAuthPinScreen: view = null")
            }
            2->{
                p1 as Throwable
                presenter.handleError(p1)
            }
            3->{
                p1 as String
                // An empty string is dropped, so only a non-empty endkey result reaches the
                // presenter.
                if (p1.isNotEmpty()) presenter.handleEndkeyResult(p1)
            }
            else->{
                p1 as Throwable
                presenter.handleError(p1)
            }
        }
    }
}

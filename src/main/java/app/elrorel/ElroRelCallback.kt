/*
 * Routes the results of the certificate-update flow. Case 0 takes the loaded UserDetails, then
 * launches a coroutine on the fragment's lifecycleScope. That coroutine hides the keyboard and
 * progress and runs AuthInitCoroutine kind 1 on Dispatchers.IO through presenter.executeRequest.
 * When the response carries a NewAuthKeyResponse body, it sends the user to the data check, then
 * the SMEV check, then the request dialog, in that order of precedence. Every other caseId treats
 * its argument as a failure and passes it to presenter.handleError.
 */
package app.elrorel

import androidx.lifecycle.lifecycleScope
import app.authpin.AuthInitCoroutine
import app.dialogs.ElroRelDialogs
import app.credential.util.CheckUsersDataLauncher
import app.keyboard.KeyboardHelper
import app.credential.util.SmevCheckLauncher
import user.details.UserDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.sign.core.domain.remote.fetch.api_secure_conn.response.NewAuthKeyResponse
import me.sign.ui.crtauthupdate.ElroRelUpdateFragment
import retrofit2.Response
import timber.log.Timber

class ElroRelCallback(
    private val presenter: ElroRelPresenter,
    private val caseId: Int,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (caseId) {
            0 -> {
                // The cast throws ClassCastException unless case 0 is given a UserDetails.
                val userDetails = p1 as UserDetails
                (presenter.view as? ElroRelUpdateFragment)?.lifecycleScope?.launch {
                    (presenter.view as? ElroRelUpdateFragment)?.run {
                        KeyboardHelper.hideKeyboard(requireActivity())
                        requireBinding().progressView.hideProgress()
                    }
                    // A null body or a non-Response result leaves newAuthKeyResponse null, so
                    // nothing further happens.
                    presenter.executeRequest(Dispatchers.IO, AuthInitCoroutine(presenter, 1) as suspend () -> Response<*>).also { response ->
                        val newAuthKeyResponse = (response as? Response<*>)?.body() as NewAuthKeyResponse?
                        if (newAuthKeyResponse != null) {
                            Timber.d("elroRelUpdate fragment: authrenew: navigate by user status")
                            // Only an explicit false counts here. A null userData or a null
                            // isChecked falls through to the smevResults check.
                            if (userDetails.userData?.isChecked == false) {
                                (presenter.view as? ElroRelUpdateFragment)?.run {
                                    CheckUsersDataLauncher.launch(requireActivity())
                                }
                            } else if (!userDetails.smevResults.isNullOrEmpty()) {
                                (presenter.view as? ElroRelUpdateFragment)?.run {
                                    SmevCheckLauncher.launch(requireActivity())
                                }
                            } else {
                                (presenter.view as? ElroRelUpdateFragment)?.run {
                                    // Loading is dismissed only on this branch, before the dialog
                                    // gets the response's requestId.
                                    dismissLoading()
                                    ElroRelDialogs.show(
                                        parentFragmentManager,
                                        false,
                                        newAuthKeyResponse.requestId,
                                        null,
                                        null,
                                        true,
                                    )
                                }
                            }
                        }
                    }
                }
            }

            else -> {
                // Any caseId other than 0 expects a Throwable; another type throws
                // ClassCastException.
                presenter.handleError(p1 as Throwable)
            }
        }
    }
}

/*
 * Presenter for the rebind screen. It maps each typed ResponseError to a UI reaction on its
 * RebindFragment and passes every other type to BasePresenter. It also holds the repositories that
 * the rebind handlers reach through it, such as userPrefs and fetchStatusAndKeyRequests, which
 * RebindResultHandler uses. view is read as nullable and cast on each use, so when no fragment is
 * attached the four handled branches do nothing.
 */
package app.rebind

import app.authpin.FragmentTransactions
import app.certificate2.ViewUtils
import app.sync2.FetchStatusRepository
import app.sync2.SyncContext
import app.presenter.BasePresenter
import app.prefs.ApiPrefs
import app.ui.callbacks.SmsCountdownTimer
import app.ui.binding.RegisterBinding
import app.user.UserPrefsRepository
import android.os.Bundle
import me.sign.R
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.ui.qrscan.scan.QRScanFragment
import me.sign.ui.rebind.RebindFragment

class RebindPresenter(
    view: RebindFragment,
    val userPrefs: UserPrefsRepository,
    val fetchRebindRequests: ApiPrefs,
    val fetchServerCert: SyncContext,
    val fetchStatusAndKeyRequests: FetchStatusRepository
) :
    BasePresenter(view) {
    override fun handleResponseError(error: ResponseError) {
        when (error.errorType()) {
            ResponseError.Type.USER -> {
                (this.view as RebindFragment?)?.showMessageRes(R.string.service_error_user_not_found)
            }

            ResponseError.Type.CODE -> {
                (this.view as RebindFragment?)?.showMessageRes(R.string.service_error_bad_qr_code)
            }

            // An SMS error reveals the code form, hides the next button, shows the footer,
            // retitles the screen and starts a countdown that is stored in the fragment's
            // countDownTimer.
            ResponseError.Type.SMS -> {
                val fragment = this.view as RebindFragment?
                if (fragment != null) {
                    fragment.run {
                        // The binding must be a RegisterBinding, otherwise the cast throws
                        // ClassCastException.
                        val binding = requireBinding() as RegisterBinding
                        ViewUtils.show(binding.formGroup)
                        updateSubmitEnabled()
                        ViewUtils.hide(binding.registerButtonNext)
                        ViewUtils.show(binding.footerGroup)
                        SmsCountdownTimer(this, 3).also { countDownTimer = it }.start()
                        binding.signUpTitle.setText(R.string.reset_password_temp_code_title)
                    }
                }
            }

            // CREATED moves on to QR scanning. It replaces the container with QRScanFragment and
            // adds the change to the back stack, so back returns here. Both arguments are put as
            // null strings.
            ResponseError.Type.CREATED -> {
                val fragment = this.view as RebindFragment?
                if (fragment != null) {
                    val transaction = FragmentTransactions.beginAnimated(
                        fragment.parentFragmentManager,
                        R.anim.slide_in_left,
                        R.anim.slide_out_left,
                        R.anim.slide_in_right,
                        R.anim.slide_out_right)
                    val nextFragment = QRScanFragment()
                    nextFragment.setArguments(Bundle().apply {
                        putString("QR_WEB_PARAM", null)
                        putString("PHONE_PARAM", null)
                    })
                    transaction.replace(R.id.container, nextFragment)
                    transaction.addToBackStack(null)
                    transaction.commit()
                }
            }

            else -> super.handleResponseError(error)
        }
    }
}

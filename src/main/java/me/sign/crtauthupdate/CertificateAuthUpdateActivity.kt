/*
 * Runs the authorization certificate update screen. The continue button starts a PIN flow, and
 * only a correct PIN shows progress and asks the presenter for authorization certificates. Both
 * error callbacks clear progress first, through hideProgress, before reporting. hideProgress also
 * dismisses the session dialog and releases the screen lock.
 */
package me.sign.crtauthupdate

import android.os.Bundle
import authupdate.CertificateAuthUpdatePresenter
import c.c_2
import databinding.ActivityCertificateAuthUpdateBinding
import extensions.visible
import managers.SessionManager
import me.sign.base.presenter.BasePresenterActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import screen.ScreenLock

class CertificateAuthUpdateActivity : BasePresenterActivity<ActivityCertificateAuthUpdateBinding, CertificateAuthUpdatePresenter>() {
    /**
     * Stays null until onCreate sets it from the intent; it is 0 when the extra is absent.
     */
    var numberWarning: Int? = null
    private val dialogHelper by inject<SessionManager>()
    private val presenter by viewModel<CertificateAuthUpdatePresenter>(ownerProducer = { this })
    /**
     * Any result that does not report a correct PIN leaves the screen untouched and makes no
     * request.
     */
    private val launcher = i({
        if (it.isCorrectPin) {
            binding.progressView.visible()
            presenter.getAuthorizationCertificates()
        }
    }, c_2())

    override val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityCertificateAuthUpdateBinding.inflate(layoutInflater) }
    override fun getPresenter(): CertificateAuthUpdatePresenter = presenter

    /**
     * Progress is cleared before the error is shown, so the spinner, the SessionManager dialog and
     * the screen lock never outlive a failure.
     */
    override fun onError(message: String) {
        hideProgress()
        showError(message)
    }

    override fun onErrorRes(messageRes: Int) {
        hideProgress()
        super.onErrorRes(messageRes)
    }

    fun hideProgress() {
        // The dismissal goes through the injected SessionManager, which this class holds under the
        // name dialogHelper.
        dialogHelper.dismiss()
        binding.progressView.hide()
        ScreenLock.unlock(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        numberWarning = intent.getIntExtra(ARG_NUMBER_WARNING, 0)
        binding.btnContinue.setOnClickListener {
            launcher.launch(null)
        }
    }

    companion object {
        private const val ARG_NUMBER_WARNING = "NUMBER_WARNING"
    }
}

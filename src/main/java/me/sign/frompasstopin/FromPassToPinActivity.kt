/*
 * Screen that takes a password and an SMS code and hands confirmation to PassToPinPresenter.
 * Requesting a code hides the request button and starts a countdown. isTimerRunning blocks further
 * requests until resetSmsRequest cancels the timer and brings the button back. The SMS receiver is
 * registered in onStart with a filter from the injected AccelerometerState and unregistered in
 * onStop, so it is registered only while the activity is started.
 */
package me.sign.frompasstopin

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View

import databinding.ActivityFromPassToPinBinding

import di.InjectResolver

import extensions.gone

import listeners.BindingClickListener

import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarHomeItem
import me.sign.utils.sms.SMSReceiver

import passtopin.AuthTextWatcher
import passtopin.PassToPinClickListener
import passtopin.PassToPinPresenter
import passtopin.PassToPinProviders
import passtopin.SmsCountdownTimer

import sms.AccelerometerState

import toolbar.ToolbarConfig

class FromPassToPinActivity : BasePresenterActivity<ActivityFromPassToPinBinding, PassToPinPresenter>() {

    companion object {
        const val defaultCode = 0
    }

    //region fields
    private var passwordVisible = false
    private var awaitingSms = false

    private var countDownTimer: SmsCountdownTimer? = null
    /**
     * Set just before the timer starts and cleared only in resetSmsRequest.
     */
    private var isTimerRunning = false

    private val consentClientDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED, InjectResolver(this, null, 20))

    init {
        // a lazily resolved dependency that is never read
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, InjectResolver(this, null, 21))
    }

    /**
     * Property initializers run in declaration order, so consentClientDelegate, declared above, is
     * resolved here while the activity is being constructed, before onCreate.
     */
    private val smsReceiver = SMSReceiver(this, consentClientDelegate.value as AccelerometerState)
    private val bindingDelegate = lazy(LazyThreadSafetyMode.NONE) { ActivityFromPassToPinBinding.inflate(layoutInflater) }
    private val presenterDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED, InjectResolver(this, PassToPinProviders(this, 1), 22))
    private var needsAccelParam: Boolean = true
    //endregion

    //region override base methods
    override fun toolbarConfig() = ToolbarConfig(
        toolbarFrame = binding.toolbar.root,
        leftNavigationItem = ToolbarHomeItem.BACK_ARROW,
        title = getString(R.string.from_pass_to_pin_view_title)
    )

    override val presenter: PassToPinPresenter get() = presenterDelegate.value as PassToPinPresenter
    override val binding: ActivityFromPassToPinBinding get() = bindingDelegate.value
    //endregion

    //region handle timeout
    private val timeoutListenerDelegate = lazy(PassToPinProviders(this, 0))

    fun requestSmsCode() {
        val binding = binding

        // While isTimerRunning is true, further requests are ignored, so only one countdown runs
        // at a time.
        if (isTimerRunning) {
            return
        }

        binding.btnSmsRequest.gone()
        binding.smsCountdownGroup.visibility = View.VISIBLE
        countDownTimer = SmsCountdownTimer(binding, this@FromPassToPinActivity)
        isTimerRunning = true
        countDownTimer?.start()
        showToastRes(R.string.common_messages_pincode_was_send)
    }

    /**
     * Returns the SMS block to its initial state. The timer is cancelled and the guard is cleared
     * so requestSmsCode works again. The countdown text is emptied and the request button is
     * shown.
     */
    fun resetSmsRequest() {
        countDownTimer?.cancel()
        isTimerRunning = false
        binding.tvSmsTimer.text = ""
        binding.btnSmsRequest.visibility = View.VISIBLE
        binding.progressView.cancelLoading()
        binding.smsCountdownGroup.gone()
    }
    //endregion

    fun setPasswordVisible(isVisible: Boolean) {
        // HideReturnsTransformationMethod shows the text as typed and PasswordTransformationMethod
        // masks it; the icon is switched to match.
        with(binding) {
            etAuthPassword.transformationMethod = if (isVisible) {
                HideReturnsTransformationMethod.getInstance()
            } else {
                PasswordTransformationMethod.getInstance()
            }
            ivPasswordToggle.setImageResource(if (isVisible) R.drawable.ic_password_shown else R.drawable.ic_password_hidden)
        }
    }

    /**
     * Confirm is re-enabled and the progress view stopped before the base class shows the message,
     * so the user can try again.
     */
    override fun showError(message: String) {
        binding.btnConfirm.isEnabled = true
        binding.progressView.cancelLoading()
        super.showError(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(binding) {
            btnConfirm.setOnClickListener(PassToPinClickListener(this@FromPassToPinActivity, 0))
            btnSmsRequest.setOnClickListener(BindingClickListener(5, binding, this@FromPassToPinActivity))
            // The flag is flipped before each call, so successive taps alternate between plain and
            // masked text.
            ivPasswordToggle.setOnClickListener { passwordVisible = !passwordVisible; setPasswordVisible(passwordVisible) }
            btnSecondary.setOnClickListener(PassToPinClickListener(this@FromPassToPinActivity, 2))
            // Applies the initial value false, so the password starts masked.
            setPasswordVisible(passwordVisible)
            etAuthPassword.addTextChangedListener(AuthTextWatcher(binding, 0))
            etAuthSms.addTextChangedListener(AuthTextWatcher(binding, 1))
        }
    }

    override fun onStart() {
        super.onStart()
        (consentClientDelegate.value as AccelerometerState).startListener(this)
        // Each onStart registers the receiver and onStop removes it, so the two calls must stay
        // paired; unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(smsReceiver, (consentClientDelegate.value as AccelerometerState).intentFilter)

        // A missing extra counts as true. needsAccelParam turns false on the first start that
        // passes this check and stays false afterwards.
        if (intent.getBooleanExtra("need_run_accel_param", true) && needsAccelParam) {
            needsAccelParam = false
        }
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(smsReceiver)
    }
}

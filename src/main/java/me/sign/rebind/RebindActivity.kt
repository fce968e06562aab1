/*
 * Lets the user rebind a phone number, optionally confirmed with an SMS code that can be filled in
 * automatically. The SMS receiver is registered in onStart and unregistered in onStop, so codes
 * only arrive while the screen is visible. On submit, submitRebind first asks
 * ProfileManager.isValid about the unformatted phone. When that returns true it shows a
 * user-exists error and the password recovery button, and sends nothing. Otherwise it enters the
 * loading state and chains a token fetch into the rebind request, handing the outcome to the
 * presenter. showError and resetLoading undo the loading state.
 */
package me.sign.rebind

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarHomeItem
import me.sign.utils.sms.SMSReceiver
import mask.InputMaskState
import viewbinding.RebindBinding
import rebindui.RebindPhoneMaskWatcher
import rebindui.RebindPresenter
import profile.ProfileManager
import ui.Keyboard
import extensions.hide
import extensions.observeOnMain
import extensions.subscribeOnIo
import smsretriever.SmsIntentFilterProvider
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import toolbar.ToolbarState

class RebindActivity : BasePresenterActivity<RebindBinding, RebindPresenter>() {

    /**
     * Not assigned in this class. It is read by updateSubmitButton as the first condition for
     * enabling continue.
     */
    var isPhoneValid = false

    private val intentFilterHolder: SmsIntentFilterProvider by inject()

    private val presenterHolder by lazy { presenter }

    private val rusPhoneMask: InputMaskState by lazy(LazyThreadSafetyMode.NONE) {
        InputMaskState.create()
    }

    private val smsReceiver: SMSReceiver =
        SMSReceiver(this, intentFilterHolder)

    private val isValidProvider: ProfileManager by inject()

    override val binding: RebindBinding by lazy(LazyThreadSafetyMode.NONE) {
        RebindBinding.inflate(layoutInflater)
    }

    override val presenter: RebindPresenter by inject { parametersOf(this) }

    override fun getHost(): ToolbarState =
        ToolbarState(
            binding = findViewById(R.id.toolbar),
            homeItem = ToolbarHomeItem.BACK_ARROW,
            title = getString(R.string.rebind_view_title)
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(binding) {
            RebindPhoneMaskWatcher(this@RebindActivity, this, rusPhoneMask).installOn(etPhone)
            // Moves the cursor to the end on focus, so typing continues after the existing masked
            // text.
            etPhone.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) etPhone.setSelection(etPhone.length())
            }
            etSmsCode.doAfterTextChanged {
                updateSubmitButton()
            }
            btnContinue.setOnClickListener {
                submitRebind()
            }
        }
        binding.btnCancel.setOnClickListener {
            finish()
        }
        binding.btnForgotPassword.setOnClickListener {
            presenter.openPasswordRecovery()
        }
        // Lets a long error message scroll inside the text view instead of being cut off.
        binding.errorText.movementMethod = ScrollingMovementMethod()
    }

    override fun onStart() {
        super.onStart()
        // Must stay paired with unregisterReceiver in onStop. Registering twice without
        // unregistering, or unregistering without registering, breaks this pairing.
        registerReceiver(smsReceiver, intentFilterHolder.intentFilter)
        intentFilterHolder.startSmsRetriever(this)
        // Filling etSmsCode fires its doAfterTextChanged listener, so a received code also updates
        // the submit button.
        smsReceiver.onCodeReceived = { code ->
            binding.etSmsCode.setText(code)
        }
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver(smsReceiver)
    }

    /**
     * Example: with a valid phone, a hidden SMS group enables the button at once. A visible SMS
     * group needs a non-blank code such as "1234".
     */
    fun updateSubmitButton() {
        with(binding) {
            btnContinue.isEnabled =
                isPhoneValid && (groupSms.isGone || etSmsCode.text.isNotBlank())
        }
    }

    /**
     * A blank message hides the error view. tvInfo is always cleared and loading is reset.
     */
    override fun showError(message: String) {
        binding.errorText.text = message
        binding.errorText.isVisible = message.isNotBlank()
        binding.tvInfo.text = ""
        resetLoading()
    }

    fun submitRebind() {
        // A blank code becomes null, so the request is sent without a code.
        val codeSms = binding.etSmsCode.text.toString().takeIf { it.isNotBlank() }
        // Feeds the raw field text into the shared mask from position 0 and reads back its
        // unformatted form, which is used for both the check and the request.
        val userPhone =
            rusPhoneMask.apply { insertFromBackward(0, binding.etPhone.text.toString()) }
                .toUnformattedString()
        // A true result is treated as an existing user, and the method returns before any request
        // is made.
        if (isValidProvider.isValid(userPhone)) {
            showError(R.string.rebind_view_error_user_exist)
            // Set after showError because showError clears tvInfo. Reversing the order would wipe
            // this text.
            binding.tvInfo.setText(R.string.rebind_view_information_user_exist)
            binding.btnForgotPassword.isVisible = true
            return
        }
        // Hides the recovery button again on the path that sends the request.
        binding.btnForgotPassword.hide()

        // Put the screen into the loading state and send the rebind request
        val rebindPresenter = presenter
        // The views are reached through the presenter's view cast to RebindActivity.
        val activity = rebindPresenter.view as RebindActivity
        activity.binding.errorText.text = ""
        activity.binding.errorText.hide()
        activity.binding.btnContinue.isEnabled = false
        Keyboard.hide(activity)
        activity.binding.pbLoading.startLoading()
        // Gets a token, saves it, sends the rebind with phone, code and token, and keeps only
        // isSmsSent. The work runs on IO and is delivered on main. The disposable is owned by the
        // presenter, so it is disposed along with the presenter's other subscriptions.
        rebindPresenter.addDisposable(
            rebindPresenter.tokenInteractor.getToken()
                .doOnSuccess { rebindPresenter.saveToken(it) }
                .flatMap { rebindPresenter.rebindPhone(userPhone, codeSms, it) }
                .map { it.isSmsSent }
                .subscribeOnIo()
                .observeOnMain()
                .subscribe(
                    { rebindPresenter.onRebindResult(userPhone, it) },
                    { rebindPresenter.onRebindError(it) }
                )
        )
    }

    /**
     * Reverses the loading state set in submitRebind. It is also called from showError.
     */
    fun resetLoading() {
        binding.pbLoading.stopLoading()
        Keyboard.show(this)
        binding.btnContinue.isEnabled = true
    }
}

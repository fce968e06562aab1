/*
 * Lets the user set a new password confirmed by an SMS code. When the view is created, the code
 * field and resend button are disabled and a code is requested. The form is revalidated through
 * presenter.validateInput with a final false whenever any of the three fields changes or a message
 * is shown. The submit button calls validateInput with true and then runs the submit action.
 * Between onStart and onStop an SMS broadcast receiver is registered, and its listener writes the
 * received code into etSmsCode, which triggers the same revalidation.
 */
package me.sign.ui.passwordforgot

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import app.credential.CredentialStore
import app.certificate2.ViewUtils
import app.di2.ActionClickListener
import app.passwordforgot.PasswordForgotArgSupplier
import app.passwordforgot.PasswordForgotPresenter
import app.user.UserPinCodeHolder
import app.di3.SettingsRepository
import app.ui.callbacks.SmsCountdownTimer
import app.work2.CipherSession
import app.ui.binding.PasswordForgotBinding
import app.ui.binding.*
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import me.sign.utils.sms.SMSReceiver
import org.koin.android.ext.android.inject
import org.koin.core.parameter.ParametersHolder
import java.lang.ref.WeakReference

/**
 * Экран восстановления пароля с подтверждением кодом из SMS.
 * Код подставляется автоматически через SMS Retriever API.
 */
class PasswordForgotFragment : BaseFragmentWithPresenter<PasswordForgotBinding, PasswordForgotPresenter>() {

    /**
     * Started in onStart and also passed to smsReceiver; building smsReceiver in its initializer
     * resolves this injection when the fragment is constructed.
     */
    private val smsRetrieverClient: SettingsRepository by inject()
    /**
     * requireArguments throws on first access if the fragment was created without arguments.
     */
    val listenerHolder by lazy { requireArguments() }
    /**
     * Created once per fragment instance and kept across view recreation; it holds the fragment
     * only through a weak reference.
     */
    private val smsReceiver = SMSReceiver(WeakReference(this), smsRetrieverClient)
    val analytics: Lazy<CredentialStore> = inject()
    private val sessionProvider: UserPinCodeHolder by inject()
    override val presenter: PasswordForgotPresenter by inject { PasswordForgotArgSupplier(this, 1)() as ParametersHolder }

    /**
     * Cancelled and cleared in onDestroyView.
     */
    var resendTimer: SmsCountdownTimer? = null

    private var viewBinding: PasswordForgotBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = PasswordForgotBinding
            .inflate(inflater, container, false)
        viewBinding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown once the view is gone, then drops the reference.
        resendTimer?.cancel()
        resendTimer = null
    }

    override fun onStart() {
        super.onStart()
        smsRetrieverClient.startListening(requireActivity())
        // Приём SMS с кодом подтверждения от SMS Retriever API
        requireContext().registerReceiver(
                smsReceiver,
                IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
                "com.google.android.gms.auth.api.phone.permission.SEND",
                null,
                Context.RECEIVER_EXPORTED
        )
        // Set after registration on every start. It writes through requireBinding, which holds
        // because the receiver is only registered while the fragment is started and so has a view.
        smsReceiver.listener = { code ->
            requireBinding().etSmsCode
                .setText(code)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay matched.
        requireContext().unregisterReceiver(smsReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentBinding: PasswordForgotBinding = requireBinding()
        // Submit validates with true, unlike the false passed on every edit by unlockForm.
        currentBinding.btnSubmit.setOnClickListener {
            presenter.validateInput(
                    ViewUtils.textOf(currentBinding.etNewPassword),
                    ViewUtils.textOf(currentBinding.etRepeatPassword),
                    ViewUtils.textOf(currentBinding.etSmsCode),
                    true
            )
            // Saves the credentials and sends cpass/ with the new password and the SMS code.
            ActionClickListener(8, this, currentBinding).onClick(it)
        }
        currentBinding.ivNewPasswordEye.setOnClickListener { presenter.toggleNewPasswordVisibility() }
        currentBinding.ivRepeatPasswordEye.setOnClickListener { presenter.toggleRepeatPasswordVisibility() }
        // The code field and resend button start disabled, before the first code request below is
        // sent.
        ViewUtils.disable(currentBinding.etSmsCode)
        val resendButton: View = currentBinding.btnResend
        ViewUtils.disable(resendButton)
        resendButton.setOnClickListener { presenter.requestSmsCode() }
        // A code is requested every time the view is created, including when the screen is shown
        // again from the back stack.
        presenter.requestSmsCode()
        // Each field revalidates on every change, including the setText done by the SMS listener.
        requireBinding().etNewPassword.doAfterTextChanged { unlockForm() }
        requireBinding().etRepeatPassword.doAfterTextChanged { unlockForm() }
        requireBinding().etSmsCode.doAfterTextChanged { unlockForm() }
        // Validates once right away, so the form state matches the fields before the user types
        // anything.
        unlockForm()
    }

    override fun showMessage(message: String) {
        // Revalidates before the base class shows the message.
        unlockForm()
        super.showMessage(message)
    }

    /**
     * Reads all three fields and passes them to the presenter with false; it sends nothing itself.
     */
    private fun unlockForm() {
        val presenter: PasswordForgotPresenter = presenter
        val newPasswordValue: String = ViewUtils.textOf(requireBinding().etNewPassword)
        val repeatPasswordValue: String = ViewUtils.textOf(requireBinding().etRepeatPassword)
        presenter.validateInput(newPasswordValue, repeatPasswordValue, ViewUtils.textOf(requireBinding().etSmsCode), false)
    }

    /**
     * Toolbar with a back arrow and its title taken from a string resource.
     */
    override fun getToolbar(): CipherSession {
        val toolbarView = requireBinding().toolbar.root
        val title: String = getString(2131952473)
        return CipherSession(
                toolbarView, ToolbarHomeItem.BACK_ARROW, title = title
        )
    }

    override fun getBinding(): PasswordForgotBinding? {
        return viewBinding
    }

    override fun clearBinding() {
        viewBinding = null
    }

    companion object {
        /**
         * Chooses the eye icon drawable from the visibility flag.
         */
        fun setEyeIcon(view: ImageView, passwordVisible: Boolean) {
            view.setImageResource(if (passwordVisible) 2131230900 else 2131231230)
        }
    }
}

/*
 * Sets a password for the active user, optionally confirmed by an SMS code. onViewCreated puts any
 * code from the arguments into thirdField. The code field, its title and the resend button are
 * shown only when presenter.userSettings.needSms is true and no code came in, and in that case a
 * code is requested at once. Every edit and every shown message revalidates through
 * presenter.validatePassword with false, and secondaryButton calls submitPasswords. That method
 * sets a loading state, sends the request on the IO scheduler, saves the credentials on success
 * and hands the result or error to PasswordSetResultHandler. An SMS receiver registered between
 * onStart and onStop fills thirdField; back navigation clears the back stack and opens the
 * profiles list.
 */
package me.sign.ui.passwordset

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import app.credential.CredentialStore
import app.certificate2.ViewUtils
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import me.sign.ui.profiles_list.view.ProfilesListFragment
import app.credential.util.FragmentResultHelper
import app.credential.util.ObservableUtils
import app.passwordset.PasswordSetPresenter
import app.passwordset.PasswordSetResultHandler
import app.passwordset.PasswordSetViewState
import app.di2.FetchTask
import me.sign.core.domain.remote.fetch.StandardResponseBody
import app.passwordset.PasswordVisibilityToggleListener
import app.user.UserPrefsRepository
import app.di3.SettingsRepository
import app.ui.callbacks.SmsCountdownTimer
import app.work2.CipherSession
import app.ui.binding.SignUpFormBinding
import io.reactivex.rxjava3.core.Single
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import me.sign.utils.sms.SMSReceiver
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import java.lang.ref.WeakReference

/**
 * Экран задания пароля. Если для пользователя требуется подтверждение
 * кодом из SMS, а код не передан в аргументах, показываются поле кода
 * и кнопка повторной отправки.
 */
class PasswordSetFragment : BaseFragmentWithPresenter<SignUpFormBinding, PasswordSetPresenter>() {

    /**
     * Started in onStart and passed to smsReceiver, whose initializer resolves this injection when
     * the fragment is constructed.
     */
    private val smsRetrieverClient: SettingsRepository by inject()
    val analytics: CredentialStore by inject()
    private val sessionProvider: UserPrefsRepository by inject()
    /**
     * One receiver per fragment instance, kept across view recreation and holding the fragment
     * only weakly.
     */
    private val smsReceiver = SMSReceiver(WeakReference(this), smsRetrieverClient)
    /**
     * requireArguments throws on first access if the fragment has no arguments.
     */
    val listenerHolder by lazy { requireArguments() }
    override val presenter: PasswordSetPresenter by inject { parametersOf(this) }

    /**
     * Cancelled and cleared in onDestroyView.
     */
    var resendTimer: SmsCountdownTimer? = null

    var smsCodeRequired: Boolean = false

    private var viewBinding: SignUpFormBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = SignUpFormBinding
            .inflate(inflater, container, false)
        viewBinding = binding
        return binding.root
    }

    override fun onDestroy() {
        // Set in onDestroy rather than onDestroyView, so it fires when the fragment itself goes
        // away, not when only its view does. The empty bundle tells the listener only that the
        // screen closed.
        super.onDestroy()
        // Передаём результат экрану, который открыл этот фрагмент
        setFragmentResult("EXTRA_LAUNCHED_FOR_RESULT", Bundle())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the countdown once the view is gone and drops the reference.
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
        // Set after registration on every start; requireBinding holds because the receiver is only
        // registered while the fragment is started.
        smsReceiver.listener = { code ->
            requireBinding().thirdField.setText(code)
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        requireContext().unregisterReceiver(smsReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentBinding: SignUpFormBinding = requireBinding()

        // The submit button calls submitPasswords directly, with no validation step of its own.
        currentBinding.secondaryButton.setOnClickListener { submitPasswords() }
        currentBinding.dot6.setOnClickListener(PasswordVisibilityToggleListener(this, 0))
        currentBinding.dot7.setOnClickListener(PasswordVisibilityToggleListener(this, 1))
        // Null when the fragment has no arguments or the key is missing.
        val smsCode: String? = arguments?.getString("key_sms_code")
        val targetView: EditText = currentBinding.thirdField
        // The code is written before the text listeners are attached below, so this setText
        // triggers no validation; the explicit call at the end covers it.
        smsCode?.let(
                targetView::setText
        )
        // Поле кода нужно, только если код требуется и не пришёл в аргументах
        val requireCode: Boolean = presenter.userSettings.needSms && smsCode.isNullOrBlank()
        // With needSms true and "123456" in the arguments, the field is hidden but holds the code
        // that submit sends. With needSms true and no code, it is shown and a code is requested.
        // With needSms false, it is hidden, and a blank field makes submit send a null code.
        currentBinding.titleText.visibility = if (requireCode) View.VISIBLE else View.GONE
        targetView.visibility = if (requireCode) View.VISIBLE else View.GONE
        currentBinding.thirdField.visibility = if (requireCode) View.VISIBLE else View.GONE
        val resendButton: View = currentBinding.primaryButton
        resendButton.visibility = if (requireCode) View.VISIBLE else View.GONE
        // The same condition as requireCode: the field and resend button stay disabled while the
        // first code is requested.
        if (presenter.userSettings.needSms && smsCode.isNullOrBlank()) {
            ViewUtils.disable(targetView)
            ViewUtils.disable(resendButton)
            presenter.sendSmsCode()
        }
        // Attached even when the button is hidden; each press disables the button again before
        // another code is requested.
        resendButton.setOnClickListener {
            ViewUtils.disable(currentBinding.primaryButton)
            presenter.sendSmsCode()
        }
        // Each of the three fields revalidates on every change, including the SMS listener's
        // setText.
        requireBinding().firstField.doAfterTextChanged { sendSmsCodeFields() }
        requireBinding().secondField.doAfterTextChanged { sendSmsCodeFields() }
        requireBinding().thirdField.doAfterTextChanged { sendSmsCodeFields() }
        // Brings the form state in line with the fields before any input, including a code taken
        // from the arguments.
        sendSmsCodeFields()
    }

    override fun showMessage(message: String) {
        // Revalidates before the base class shows the message.
        sendSmsCodeFields()
        super.showMessage(message)
    }

    override fun observeViewModel(savedInstanceState: Bundle?) {
        // Системная кнопка "Назад" ведёт себя как кнопка тулбара
        requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Back does the same as the toolbar arrow instead of popping just this
                        // screen.
                        onToolbarHomeClick(ToolbarHomeItem.BACK_ARROW)
                    }
                }
        )
    }

    override fun onToolbarHomeClick(toolbarHomeItem: ToolbarHomeItem) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry of the parent back stack; the
        // profiles list then opens on that same manager.
        parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        ProfilesListFragment.openProfilesList(parentFragmentManager, null)
    }

    override fun getToolbar(): CipherSession {
        val toolbarView = requireBinding().header.root
        val title: String = getString(2131952478)
        return CipherSession(
                toolbarView, ToolbarHomeItem.BACK_ARROW, title = title
        )
    }

    /**
     * Reads all three fields and passes them to the presenter with false; it sends no request.
     */
    private fun sendSmsCodeFields() {
        val presenter = presenter
        val stringOne: String = ViewUtils.textOf(requireBinding().firstField)
        val stringTwo: String = ViewUtils.textOf(requireBinding().secondField)
        presenter.validatePassword(stringOne, stringTwo, ViewUtils.textOf(requireBinding().thirdField), false)
    }

    /**
     * Reads the raw field text without validating it again, so the submit button's state is what
     * gates the submit.
     */
    fun submitPasswords() {
        // The password is taken from secondField; firstField is read only during validation.
        val passwordValue: String = requireBinding().secondField.text.toString()
        val smsCode: String = requireBinding().thirdField.text.toString()
        val presenter = presenter
        // A blank code becomes null: "   " gives null, "4821" stays "4821".
        val code: String? = if (smsCode.isBlank()) null else smsCode
        // The phone is null when no user is active, and the credentials are saved with it as is.
        val phone: String? = sessionProvider.getActiveUser()?.mobilePhone
        // Captured on the main thread before the async chain starts, so the credential save never
        // calls requireContext after the fragment may have been detached.
        val context = requireContext()
        // Loading is turned on before the request starts; handler cases 1 and 2 are what end it.
        presenter.applyState(PasswordSetViewState.copy(presenter.state, false, false, false, false, false, false, false, false, true, 255))
        // createuser/ sets the password. On success the credentials are saved on the background
        // dispatcher and the PIN screen opens (case 1); a MONEY error runs the balance check.
        val request = Single.defer { FetchTask(presenter.authCrtUseCase, presenter.userSettings, passwordValue, code).call() as Single<StandardResponseBody> }
        // doOnSuccess runs on the main thread, before the success handler. The credential save
        // runs on Dispatchers.Default inside lifecycleScope, so it is cancelled if the fragment's
        // lifecycle is destroyed before it finishes.
        val disposable = ObservableUtils.observeOnMain(ObservableUtils.subscribeOnIo(request))
                .doOnSuccess { lifecycleScope.launch(Dispatchers.Default) { analytics.saveCredentials(passwordValue, phone, context) } }
                .subscribe({ PasswordSetResultHandler(presenter, 1)(it) }, { PasswordSetResultHandler(presenter, 2)(it) })
        // The subscription is stored in the presenter's disposables, not in the fragment.
        presenter.disposables.add(disposable)
    }

    override fun getBinding(): SignUpFormBinding? {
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

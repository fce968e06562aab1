package me.sign.ui.passwordset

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
import app.analytics.Analytics
import app.certificate2.ViewUtils
import app.credential.util.DialogUtils
import app.credential.util.FragmentResultHelper
import app.credential.util.ObservableUtils
import app.passwordset.PasswordSetPresenter
import app.session.SessionProvider
import app.sms.SmsRetrieverHelper
import app.ui.callbacks.SmsCountdownTimer
import app.toolbar.ToolbarHomeItemHolder
import app.ui.binding.PasswordSetBinding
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
class PasswordSetFragment : BaseFragmentWithPresenter<PasswordSetBinding, PasswordSetPresenter>() {

    private val smsRetrieverClient: SmsRetrieverHelper by inject()
    private val analytics: Analytics by inject()
    private val sessionProvider: SessionProvider by inject()
    private val smsReceiver = SMSReceiver(WeakReference(this), smsRetrieverClient)
    private val listenerHolder by lazy { requireArguments() }
    override val presenter: PasswordSetPresenter by inject { parametersOf(this) }

    var resendTimer: SmsCountdownTimer? = null

    private var smsCodeRequired: Boolean = false

    private var viewBinding: PasswordSetBinding? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = PasswordSetBinding
            .inflate(inflater, container, false)
        viewBinding = binding
        return binding.root
    }

    /**
     * Sends an empty result under "EXTRA_LAUNCHED_FOR_RESULT" every time the fragment is
     * destroyed, whether or not a password was saved.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Передаём результат экрану, который открыл этот фрагмент
        FragmentResultHelper.sendResult(this, "EXTRA_LAUNCHED_FOR_RESULT") { }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        resendTimer?.cancel()
        resendTimer = null
    }

    override fun onStart() {
        super.onStart()
        smsRetrieverClient.startListening(requireActivity())
        // Приём SMS с кодом подтверждения от SMS Retriever API
        ContextCompat.registerReceiver(
                requireContext(),
                smsReceiver,
                IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
                "com.google.android.gms.auth.api.phone.permission.SEND",
                null,
                ContextCompat.RECEIVER_EXPORTED
        )
        smsReceiver.onCodeReceived = { code ->
            binding.etSmsCode.setText(code)
        }
    }

    override fun onStop() {
        super.onStop()
        requireContext().unregisterReceiver(smsReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val currentBinding: PasswordSetBinding = binding

        currentBinding.btnSubmit.setOnClickListener { submitPasswords() }
        currentBinding.ivNewPasswordEye.setOnClickListener { presenter.toggleNewPasswordVisibility() }
        currentBinding.ivRepeatPasswordEye.setOnClickListener { presenter.toggleRepeatPasswordVisibility() }
        // A code passed in the arguments is put into the field, and then the code UI stays hidden.
        val smsCode: String? = arguments?.getString("key_sms_code")
        val targetView: EditText = currentBinding.etSmsCode
        smsCode?.let(
                targetView::setText
        )
        // Поле кода нужно, только если код требуется и не пришёл в аргументах
        val requireCode: Boolean = presenter.newUser.needsSmsCode && smsCode.isNullOrBlank()
        currentBinding.tvSmsHint.visibility = if (requireCode) View.VISIBLE else View.GONE
        targetView.visibility = if (requireCode) View.VISIBLE else View.GONE
        currentBinding.tilSmsCode.visibility = if (requireCode) View.VISIBLE else View.GONE
        val resendButton: View = currentBinding.btnResend
        resendButton.visibility = if (requireCode) View.VISIBLE else View.GONE
        // Same condition as requireCode. The field and resend button are disabled and a code is
        // sent once when the view is created.
        if (presenter.newUser.needsSmsCode && smsCode.isNullOrBlank()) {
            ViewUtils.disable(targetView)
            ViewUtils.disable(resendButton)
            presenter.sendSmsCode()
        }
        // The button is disabled before sending, so repeated taps do not send several requests
        // while one is pending.
        resendButton.setOnClickListener {
            ViewUtils.disable(currentBinding.btnResend)
            presenter.sendSmsCode()
        }
        binding.etNewPassword.doAfterTextChanged { sendSmsCodeFields() }
        binding.etRepeatPassword.doAfterTextChanged { sendSmsCodeFields() }
        // Every edit of the three fields re-runs validation with the submit flag false.
        binding.etSmsCode.doAfterTextChanged { sendSmsCodeFields() }
        sendSmsCodeFields()
    }

    override fun showMessage(message: String?) {
        sendSmsCodeFields()
        super.showMessage(message)
    }

    override fun observeViewModel(savedInstanceState: Bundle?) {
        // Системная кнопка "Назад" ведёт себя как кнопка тулбара
        requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Back runs the same handler as the toolbar arrow instead of popping the
                        // fragment.
                        onToolbarHomeClick(ToolbarHomeItem.BACK_ARROW)
                    }
                }
        )
    }

    override fun onToolbarHomeClick(toolbarHomeItem: ToolbarHomeItem?) {
        C().U(1, null)
        DialogUtils.openProfilesList(C(), null)
    }

    override fun getToolbar(): ToolbarHomeItemHolder {
        val toolbarView = binding.toolbar.toolbarContainer
        val title: String = getString(2131952478)
        return ToolbarHomeItemHolder(
                toolbarView, ToolbarHomeItem.BACK_ARROW, title = title
        )
    }

    /**
     * Live validation only: the last argument is false, unlike a submit.
     */
    private fun sendSmsCodeFields() {
        val presenter = presenter
        val stringOne: String = ViewUtils.textOf(binding.etNewPassword)
        val stringTwo: String = ViewUtils.textOf(binding.etRepeatPassword)
        presenter.validatePassword(stringOne, stringTwo, ViewUtils.textOf(binding.etSmsCode), false)
    }

    /**
     * Reads the raw field text without validating it again, so the submit button's state is what
     * gates the request.
     */
    private fun submitPasswords() {
        val passwordValue: String = binding.etNewPassword.text.toString()
        val smsCode: String = binding.etSmsCode.text.toString()
        val presenter = presenter
        // A blank code becomes null, e.g. "" or "  " sends null rather than an empty string.
        val code: String? = if (smsCode.isBlank()) null else smsCode
        // Loading is turned on before the request starts; the presenter callbacks below are what
        // end it.
        presenter.setState(presenter.state.copy(isLoading = true))
        val repository = presenter.repository
        val newUser = presenter.newUser
        // The repository result is mapped to Unit, because only success or failure matters here.
        val request = Single.fromCallable { repository.requestSetPassword(newUser, passwordValue, code) }
                .map { }
        // Work runs on IO with results on main. onPasswordSaved runs before onPasswordSet on
        // success; any error goes to onPasswordSetError. The subscription is disposed along with
        // the presenter's disposables.
        val disposable = ObservableUtils.observeOnMain(ObservableUtils.subscribeOnIo(request))
                .doOnSuccess { presenter.onPasswordSaved() }
                .subscribe({ presenter.onPasswordSet() }, { presenter.onPasswordSetError(it) })
        presenter.disposables.add(disposable)
    }

    override fun getViewBinding(): PasswordSetBinding? {
        return viewBinding
    }

    override fun releaseViewBinding() {
        viewBinding = null
    }

    companion object {
        fun setEyeIcon(view: ImageView, passwordVisible: Boolean) {
            view.setImageResource(if (passwordVisible) 2131230900 else 2131231230)
        }
    }
}

package me.sign.ui.rebind

import android.content.IntentFilter
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import auth.AuthorizationRepository
import countdown.SmsCountDownTimer
import databinding.FragmentRebindBinding
import extensions.observeOnMain
import extensions.subscribeOnIo
import interaction.InteractionBlocker
import java.lang.ref.WeakReference
import mask.PhoneMask
import me.sign.R
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import me.sign.utils.sms.SMSReceiver
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import rebind.PhoneFormatWatcher
import app.rebind.RebindPresenter
import timber.log.Timber
import app.work2.CipherSession
import app.di3.SettingsRepository
import extensions.hide
import extensions.show

/**
 * Screen for rebinding the account to a new phone number, optionally with an SMS code.
 */
class RebindFragment : BaseFragmentWithPresenter<FragmentRebindBinding, RebindPresenter>() {

    var countDownTimer: SmsCountDownTimer? = null

    private var _binding: FragmentRebindBinding? = null

    var isPhoneFilled = false

    val verificationHandler: SettingsRepository by inject()

    private val hostActivity by lazy { requireActivity() }

    private val countryRepo: PhoneMask by lazy(LazyThreadSafetyMode.NONE) { PhoneMask() }

    /**
     * The fragment is held only weakly, so a pending SMS broadcast does not keep a destroyed
     * fragment alive.
     */
    private val smsReceiver = SMSReceiver(WeakReference(this), verificationHandler)

    private val authorization: AuthorizationRepository by inject()

    private val present: RebindPresenter by inject { parametersOf(this) }

    fun submitRebind() {
        val smsCodeText = requireBinding().etVerificationCode.text.toString()
        // A blank code field is sent as a null code rather than an empty string.
        val smsCode = if (smsCodeText.isBlank()) null else smsCodeText
        val phoneText = requireBinding().etContact.text.toString()
        // The typed text goes through the mask first, so both the existence check and the request
        // use the unformatted number.
        countryRepo.insertAt(0, phoneText)
        val phone = countryRepo.toUnformattedString()
        Timber.d(
            "rebind: userPhoneExist = " + authorization.isUserPhoneExist(phone) + ", up = "
                    + authorization.userPhone()
        )
        // A number that already exists stops here, before any request. The back button is shown
        // only on this path and hidden on every other.
        if (authorization.isUserPhoneExist(phone)) {
            showErrorMessage(2131952366)
            requireBinding().tvError.setText(2131952369)
            requireBinding().ivBack.show()
            return
        }
        requireBinding().ivBack.hide()
        val rebindPresenter = present
        // Put the presenter's view into its loading state before the request starts
        val rebindView = rebindPresenter.view as RebindFragment?
        if (rebindView != null) {
            rebindView.requireBinding().tvMessage.text = ""
            rebindView.requireBinding().tvMessage.hide()
            rebindView.requireBinding().btnVerify.isEnabled = false
            // Interaction stays blocked until hideProgress unblocks it.
            InteractionBlocker.block(rebindView.requireActivity())
            rebindView.requireBinding().progress.startLoading()
        }
        // The token is fetched first and the rebind request needs it. The work runs on IO, and
        // both result callbacks run on the main thread.
        val disposable = rebindPresenter.interactor.getToken()
            .doOnSuccess { rebindPresenter.onTokenReceived(it) }
            .flatMap { token -> rebindPresenter.rebindRequest(token, phone, smsCode) }
            .subscribeOnIo()
            .observeOnMain()
            .subscribe(
                { rebindPresenter.onRebindSuccess(phone) },
                { rebindPresenter.onRebindError(it) }
            )
        // Tied to the presenter's disposables, so the request's lifetime follows the presenter.
        rebindPresenter.disposables.add(disposable)
    }

    fun updateSubmitEnabled() {
        with(requireBinding()) {
            val isVerificationCodeFilled: Boolean
            // When the SMS group is gone, no code is required, and only the phone decides.
            if (groupSms.visibility != View.GONE) {
                isVerificationCodeFilled = !etVerificationCode.text.isBlank()
            } else {
                isVerificationCodeFilled = true
            }
            btnVerify.isEnabled = isPhoneFilled && isVerificationCodeFilled
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = FragmentRebindBinding.inflate(inflater, container, false)
        _binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelled together with the view, so a tick cannot touch a binding that no longer
        // exists.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop. Only senders holding the given permission are
        // delivered. The receiver is exported because the broadcast comes from outside this app.
        ContextCompat.registerReceiver(
            requireContext(),
            smsReceiver,
            IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
            "com.google.android.gms.auth.api.phone.permission.SEND",
            null,
            ContextCompat.RECEIVER_EXPORTED
        )
        verificationHandler.startListening(requireActivity())
        // A retrieved code fills the field, and that triggers the submit-enabled check.
        smsReceiver.listener = { code -> requireBinding().etVerificationCode.setText(code) }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().unregisterReceiver(smsReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireBinding()) {
            PhoneFormatWatcher(this@RebindFragment, this, countryRepo).installOn(etContact)
            // Focusing the field puts the caret after the existing text.
            etContact.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) etContact.setSelection(etContact.text.length)
            }
            etVerificationCode.doAfterTextChanged { updateSubmitEnabled() }

            btnVerify.setOnClickListener { submitRebind() }
            btnApply.setOnClickListener { parentFragmentManager.popBackStack() }
            ivBack.setOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
            tvMessage.movementMethod = ScrollingMovementMethod()
        }
        // A failure while reading the user's phone for this log line is only logged and does not
        // break view setup.
        runCatching {
            Timber.d("Rebind screen event  up =" + authorization.userPhone())
        }.onFailure { Timber.e(it) }
    }

    override fun showMessage(str: String) {
        requireBinding().tvMessage.text = str
        // A blank message hides the view. Any message also clears the error text and ends the
        // loading state.
        requireBinding().tvMessage.visibility = if (!str.isBlank()) View.VISIBLE else View.GONE
        requireBinding().tvError.text = ""
        hideProgress()
    }

    override fun getToolbar(): CipherSession = CipherSession(
            requireBinding().toolbar.toolbar,
            ToolbarHomeItem.BACK_ARROW,
            title = getString(R.string.re_register_label)
        )

    override val presenter: RebindPresenter
        get() = present

    override fun getBinding(): FragmentRebindBinding? = _binding

    override fun clearBinding() {
        _binding = null
    }

    fun hideProgress() {
        requireBinding().progress.stopLoading()
        InteractionBlocker.unblock(requireActivity())
        requireBinding().btnVerify.isEnabled = true
    }
}

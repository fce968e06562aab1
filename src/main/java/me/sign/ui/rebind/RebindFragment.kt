/*
 * Collects a phone number through a Russian phone mask and an optional verification code, then
 * asks the presenter to rebind that phone. The submit button is enabled only when the phone mask
 * is full and the code field is either hidden or non-blank. On submit, a phone already stored as a
 * user only shows a message and the skip button. Otherwise the fragment enters a loading state and
 * runs an Rx chain on the io scheduler: fetch the server certificate, then dispatch the request,
 * with results delivered on the main thread. Between onStart and onStop an SMS receiver writes
 * retrieved codes into the code field.
 */
package me.sign.ui.rebind

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import app.user.UserPrefsRepository
import app.ui.callbacks.SmsCountdownTimer
import app.ui.binding.RegisterBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import keyboard.KeyboardHelper
import java.lang.ref.WeakReference
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.MaskFormatWatcher
import me.sign.R
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import me.sign.utils.sms.SMSReceiver
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.keyrelease.DispatchingFunction
import app.rebind.RebindErrorHandler
import app.rebind.RebindPresenter
import app.rebind.RebindResultHandler
import me.sign.core.domain.remote.fetch.api_rebind.response.RebindResponse
import timber.log.Timber
import app.work2.CipherSession
import app.di3.SettingsRepository
import extensions.hide
import extensions.show

class RebindFragment : BaseFragmentWithPresenter<RegisterBinding, RebindPresenter>() {

    /**
     * Cancelled and cleared in onDestroyView so it does not run past the view.
     */
    var countDownTimer: SmsCountdownTimer? = null

    private var _binding: RegisterBinding? = null

    /**
     * Refreshed from the mask's isFilled on every phone edit and read by updateSubmitEnabled.
     */
    var isPhoneFilled = false

    val verificationHandler: SettingsRepository by inject()

    private val hostActivity by lazy { requireActivity() }

    /**
     * The mask installed on the phone field in onViewCreated; it is created once, on first access,
     * on the main thread.
     */
    private val countryRepo: MaskImpl by lazy(LazyThreadSafetyMode.NONE) { MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER) }

    /**
     * The fragment is held through a WeakReference; its listener is only assigned in onStart.
     */
    private val smsReceiver = SMSReceiver(WeakReference(this), verificationHandler)

    private val authorization: UserPrefsRepository by inject()

    private val present: RebindPresenter by inject { parametersOf(this) }

    fun submitRebind() {
        val smsCodeText = requireBinding().loginFormServiceInput.text.toString()
        // A blank code becomes null, so the request carries no code rather than an empty one.
        val smsCode = if (smsCodeText.isBlank()) null else smsCodeText
        val phoneText = requireBinding().loginFormUsernameInput.text.toString()
        // A fresh mask re-parses the displayed text so the lookup and the request use the number
        // without mask formatting.
        val phoneMask = MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)
        phoneMask.insertAt(0, phoneText)
        val phone = phoneMask.toUnformattedString()
        Timber.d(
            "rebind: userPhoneExist = " + authorization.hasUserWithName(phone) + ", up = "
                    + authorization.getActiveUser()?.mobilePhone
        )
        // A phone that already belongs to a stored user stops here: a message is shown, the
        // subtitle changes and skip is offered, with no request sent.
        if (authorization.hasUserWithName(phone)) {
            showMessageRes(2131952366)
            requireBinding().byPhoneSubtitle.setText(2131952369)
            requireBinding().registerButtonSkip.show()
            return
        }
        // Skip is hidden on every attempt that passes the check, so it is visible only after a
        // duplicate.
        requireBinding().registerButtonSkip.hide()
        val rebindPresenter = present
        // Put the presenter's view into its loading state before the request starts
        val rebindView = rebindPresenter.view as RebindFragment?
        if (rebindView != null) {
            rebindView.requireBinding().registerMessageClick.text = ""
            rebindView.requireBinding().registerMessageClick.hide()
            rebindView.requireBinding().registerButtonNext.isEnabled = false
            KeyboardHelper.lockInput(rebindView.requireActivity())
            rebindView.requireBinding().progressBar.showProgress()
        }
        // The certificate result first goes to RebindErrorHandler with 0 as a side step, then
        // feeds DispatchingFunction with the phone and code; subscribeOn(io) moves both steps off
        // the main thread.
        val disposable = rebindPresenter.fetchServerCert.fetchServerCrt()
            .doOnSuccess { RebindErrorHandler(rebindPresenter, 0)(it) }
            .flatMap { token -> DispatchingFunction(rebindPresenter, phone, smsCode, 3)(token) as Single<RebindResponse> }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { RebindResultHandler(rebindPresenter, phone, 1)(it) },
                { RebindErrorHandler(rebindPresenter, 1)(it) }
            )
        // Adding the disposable to the presenter's set lets the request be disposed together with
        // the presenter's other work.
        rebindPresenter.disposables.add(disposable)
    }

    fun updateSubmitEnabled() {
        with(requireBinding()) {
            val isVerificationCodeFilled: Boolean
            // A GONE code group counts as filled; for example, with a full phone and a hidden
            // group the button is enabled, while a visible group with a blank code disables it.
            if (formGroup.visibility != View.GONE) {
                isVerificationCodeFilled = !loginFormServiceInput.text.isBlank()
            } else {
                isVerificationCodeFilled = true
            }
            registerButtonNext.isEnabled = isPhoneFilled && isVerificationCodeFilled
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = RegisterBinding.inflate(inflater, container, false)
        // Stored before returning so requireBinding works in onViewCreated; clearBinding resets
        // it.
        _binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun onStart() {
        super.onStart()
        // Only broadcasts from senders holding the given permission are delivered; the matching
        // unregister happens in onStop.
        requireContext().registerReceiver(
            smsReceiver,
            IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED"),
            "com.google.android.gms.auth.api.phone.permission.SEND",
            null,
            Context.RECEIVER_EXPORTED
        )
        verificationHandler.startListening(requireActivity())
        // Setting the code text fires the doAfterTextChanged listener, which re-runs
        // updateSubmitEnabled.
        smsReceiver.listener = { code -> requireBinding().loginFormServiceInput.setText(code) }
    }

    override fun onStop() {
        super.onStop()
        requireActivity().unregisterReceiver(smsReceiver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireBinding()) {
            val phoneWatcher = MaskFormatWatcher(countryRepo).also { it.installOn(loginFormUsernameInput) }
            // isFilled is true only once every slot of the mask is filled.
            loginFormUsernameInput.doAfterTextChanged { isPhoneFilled = phoneWatcher.mask.isFilled; updateSubmitEnabled() }
            // On focus the cursor moves past the formatted text so typing continues at the end.
            loginFormUsernameInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) loginFormUsernameInput.setSelection(loginFormUsernameInput.text.length)
            }
            loginFormServiceInput.doAfterTextChanged { updateSubmitEnabled() }

            registerButtonNext.setOnClickListener { submitRebind() }
            registerButtonBack.setOnClickListener { parentFragmentManager.popBackStack() }
            // Skip pops the activity's manager, while back pops the parent manager.
            registerButtonSkip.setOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
            registerMessageClick.movementMethod = ScrollingMovementMethod()
        }
        // The active-user lookup is wrapped so any failure is only logged.
        runCatching {
            Timber.d("Rebind screen event  up =" + authorization.getActiveUser()?.mobilePhone)
        }.onFailure { Timber.e(it) }
    }

    override fun showMessage(str: String) {
        requireBinding().registerMessageClick.text = str
        // A blank message hides the view; any call also clears the subtitle and ends loading.
        requireBinding().registerMessageClick.visibility = if (!str.isBlank()) View.VISIBLE else View.GONE
        requireBinding().byPhoneSubtitle.text = ""
        hideProgress()
    }

    override fun getToolbar(): CipherSession = CipherSession(
            requireBinding().header.root,
            ToolbarHomeItem.BACK_ARROW,
            title = getString(R.string.re_register_label)
        )

    override val presenter: RebindPresenter
        get() = present

    override fun getBinding(): RegisterBinding? = _binding

    override fun clearBinding() {
        _binding = null
    }

    /**
     * Reverses the loading state set in submitRebind: progress hidden, input unlocked, next button
     * re-enabled.
     */
    fun hideProgress() {
        requireBinding().progressBar.hideProgress()
        KeyboardHelper.unlockInput(requireActivity())
        requireBinding().registerButtonNext.isEnabled = true
    }
}

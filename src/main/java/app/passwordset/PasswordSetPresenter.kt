/*
 * Drives the password-set screen: validatePassword turns both password fields and the SMS code
 * into a PasswordSetViewState, and applyState stores it and redraws the SignUpFormBinding from it.
 * sendSmsCode and checkBalance run Rx requests on the IO scheduler, observe them on the main
 * thread and pass results to PasswordSetResultHandler, whose case number picks the continuation.
 * handleResponseError sends certificate errors to GalreTix and MONEY errors to a balance check.
 */
package app.passwordset

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import app.auth.upgrade.AuthCertificateUseCase
import app.auth.upgrade.QrTelbeRexFlow
import app.authpin.FragmentTransactions
import app.certificate2.ViewUtils
import app.credential.util.ObservableUtils
import app.di8.SessionApiHolder
import app.presenter.BasePresenter
import app.ui.binding.SignUpFormBinding
import app.ui.callbacks.SmsCountdownTimer
import app.user.UserPrefsRepository
import io.reactivex.rxjava3.core.Single
import app.keyboard.KeyboardHelper
import me.sign.R
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.domain.remote.fetch.api_password.FetchSmsCode
import me.sign.ui.passwordset.PasswordSetFragment
import me.sign.ui.galretix.GalreTixFragment
import user.details.UserDetails
import java.util.regex.Pattern

class PasswordSetPresenter(view: PasswordSetFragment, userPrefs: UserPrefsRepository, balanceUseCase: QrTelbeRexFlow, fetchSmsCode: SessionApiHolder, authCrtUseCase: AuthCertificateUseCase) : BasePresenter(view) {
    val authCrtUseCase: AuthCertificateUseCase = authCrtUseCase
    private final val fetchSmsCode: SessionApiHolder = fetchSmsCode
    private final val getBalanceUseCase: QrTelbeRexFlow = balanceUseCase
    var state: PasswordSetViewState = PasswordSetViewState(false, false, false, false, false, false, false, false, false)
    private final val userPrefs: UserPrefsRepository = userPrefs
    /**
     * Read once at construction, so validatePassword, openGalreTix and sendSmsCode use this user
     * even if the active user changes, while checkBalance asks userPrefs again on each call.
     */
    val userSettings: UserDetails = userPrefs.requireActiveUser()

    override fun handleResponseError(responseError: ResponseError) {
        when (responseError.errorType()) {
            ResponseError.Type.NOCRT, ResponseError.Type.CREATED -> {
                openGalreTix()
            }
            ResponseError.Type.MONEY -> {
                checkBalance()
            }
            else -> {
                super.handleResponseError(responseError)
            }
        }
    }

    public override fun handleError(error: Throwable) {
        applyState(PasswordSetViewState.copy(state, false, false, false, false, false, false, false, false, false, 255))
        super.handleError(error)
    }

    fun openGalreTix() {
        // The flag is saved before the view check, so it is set even when no view is attached and
        // nothing navigates.
        this.userPrefs.setCheckPass(this.userSettings.id, true)
        val view = this.view as PasswordSetFragment?
        if (view != null) {
            val fragmentManager = view.parentFragmentManager
            val fragmentTransaction = FragmentTransactions.beginWithAnimations(fragmentManager, R.anim.anim_slide_from_right_in, R.anim.anim_slide_from_left_out, R.anim.anim_slide_from_left_in, R.anim.anim_slide_from_right_out)
            val fragment3 = GalreTixFragment()
            // With a null name and flag 1 (POP_BACK_STACK_INCLUSIVE) every back stack entry is
            // popped; the pop and this transaction are queued in that order, so GalreTix ends up
            // as the only entry.
            fragmentManager.popBackStack(null, 1)
            val bundle = Bundle()
            bundle.putBoolean("is_new_pass_param", true)
            fragment3.setArguments(bundle)
            fragmentTransaction.replace(R.id.container, fragment3)
            fragmentTransaction.addToBackStack(null as String?)
            fragmentTransaction.commit()
        }
    }

    fun applyState(state: PasswordSetViewState) {
        this.state = state
        val view = this.view as PasswordSetFragment?
        if (view != null) {
            val binding = view.requireBinding() as SignUpFormBinding
            PasswordSetFragment.Companion.setEyeIcon(binding.dot2, state.passwordHasNumber)
            PasswordSetFragment.Companion.setEyeIcon(binding.dot4, state.passwordHasNonCyrillicLetter)
            PasswordSetFragment.Companion.setEyeIcon(binding.dot3, state.passwordNoSpecialSymbols)
            PasswordSetFragment.Companion.setEyeIcon(binding.dot1, state.passwordHasNeededLength)
            PasswordSetFragment.Companion.setEyeIcon(binding.dot5, state.passwordsAreEqual)
            val isRequestInProgress = state.requestIsSending
            // applyState runs on every state change, so the keyboard is hidden while a request is
            // sending and shown again by the next update that clears requestIsSending.
            if (isRequestInProgress) {
                KeyboardHelper.hideKeyboard(view.requireActivity())
            } else {
                KeyboardHelper.showKeyboard(view.requireActivity())
            }
            binding.progressBar.setVisible(isRequestInProgress)
            // Requires the letter check, matching passwords, length, a digit and the SMS flag,
            // with no request sending; passwordNoSpecialSymbols only drives dot3 and does not gate
            // the button.
            val enableButton = ((((state.passwordHasNonCyrillicLetter && state.passwordsAreEqual) && state.passwordHasNeededLength) && state.passwordHasNumber) && state.smsCodeIsFilled) && !isRequestInProgress
            binding.secondaryButton.setEnabled(enableButton)
            val firstField = binding.firstField
            val firstEyeDot = binding.dot6
            val setNewPassVisible = state.isNewPassVisible
            // A visible password uses HideReturnsTransformationMethod, which shows the text as
            // typed, with the eye_closed icon; a hidden one is masked and shows eye_opened. The
            // second field follows the same rule.
            firstField.setTransformationMethod(if (setNewPassVisible) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance())
            firstEyeDot.setImageResource(if (setNewPassVisible) R.drawable.eye_closed else R.drawable.eye_opened)
            val secondField = binding.secondField
            val secondEyeDot = binding.dot7
            val setRepeatNewPassVisible = state.isRepeatNewPassVisible
            secondField.setTransformationMethod(if (setRepeatNewPassVisible) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance())
            secondEyeDot.setImageResource(if (setRepeatNewPassVisible) R.drawable.eye_closed else R.drawable.eye_opened)
        }
    }

    fun validatePassword(passwordValue: String, repeatedPasswordValue: String, smsCodeValue: String, isRequesting: Boolean) {
        var containsNumbers = false
        // Character.isDigit accepts any Unicode decimal digit, not only 0-9; an empty password
        // leaves containsNumbers false.
        for (containsNumber in 0 until passwordValue.length) {
            if (Character.isDigit(passwordValue[containsNumber])) {
                containsNumbers = true
                break
            }
        }
        // Examples: Abcdef1234 has a digit, its length 10 meets the minimum, and both patterns
        // match; abc!1 has a digit but is too short and fails the letters-and-digits pattern
        // because of the exclamation mark, while the first pattern still matches, since it only
        // rejects Cyrillic letters and needs one Latin letter. Equality also needs a non-empty
        // password, and the SMS flag is true when the user needs no SMS or a code was typed.
        val newState = PasswordSetViewState.copy(this.state, containsNumbers, passwordValue.length >= 10, !passwordValue.isEmpty() && repeatedPasswordValue.contentEquals(passwordValue), Pattern.compile("^[^а-яА-Я]*[a-zA-Z]+[^а-яА-Я]*$").matcher(passwordValue).matches(), Pattern.compile("^[a-zA-Zа-яА-Я0-9]+$").matcher(passwordValue).matches(), false, false, !this.userSettings.needSms || !smsCodeValue.isEmpty(), isRequesting, 96)
        applyState(newState)
        this.state = newState
    }

    fun checkBalance() {
        // Shows the spinner before subscribing; handler case 4 or handleError clears it.
        applyState(PasswordSetViewState.copy(state, false, false, false, false, false, false, false, false, true, 255))
        val activeUser = this.userPrefs.requireActiveUser()
        val balanceCall = ObservableUtils.observeOnMain(ObservableUtils.subscribeOnIo(this.getBalanceUseCase.buildQrAuthRequest(activeUser.qrCode)))
        val consumer = balanceCall.subscribe({ PasswordSetResultHandler(this, 4)(it) }, ::handleError)
        disposables.add(consumer)
    }

    fun sendSmsCode() {
        applyState(PasswordSetViewState.copy(state, false, false, false, false, false, false, false, false, true, 255))
        val view = this.view as PasswordSetFragment?
        if (view != null) {
            val binding = view.requireBinding() as SignUpFormBinding
            ViewUtils.hide(binding.primaryButton)
            ViewUtils.show(binding.contentGroup)
            view.showMessageRes(R.string.registration_sms_text)
            // Kept on the view so handler case 3 can cancel it if sending fails.
            val countDownTimer = SmsCountdownTimer(view, 2)
            view.resendTimer = countDownTimer
            countDownTimer.start()
        }
        val qrCode = this.userSettings.qrCode
        // Single.defer delays calling sendSms until subscription, so the API method itself runs on
        // the IO scheduler, not on the caller's thread.
        val smsCodeCall = ObservableUtils.observeOnMain(ObservableUtils.subscribeOnIo(Single.defer { this.fetchSmsCode.api.sendSms(FetchSmsCode.Body(qrCode)) }))
        // Success goes to case 0, which only resets state; failure goes to case 3, which undoes
        // the view changes above before handleError.
        val consumer = smsCodeCall.subscribe({ PasswordSetResultHandler(this, 0)(it) }, { PasswordSetResultHandler(this, 3)(it) })
        disposables.add(consumer)
    }
}

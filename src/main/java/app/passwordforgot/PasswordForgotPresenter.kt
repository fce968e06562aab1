/*
 * Runs the forgot-password screen from one immutable PasswordForgotState. Every change goes
 * through applyState, which stores the state and repaints the rule icons, keyboard, progress view,
 * submit button and masking on the attached fragment. requestSmsCode looks up the user's QR code,
 * shows the waiting UI and countdown, then sends the SMS request and routes the outcome to
 * PasswordForgotCallbacks kinds 0 and 1. validateInput recomputes the rule flags from the typed
 * text, and the toggles flip visibility flags.
 */
package app.passwordforgot

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import app.certificate2.ViewUtils
import app.credential.util.ObservableUtils
import app.di8.AccountApiHolder
import app.di8.SessionApiHolder
import app.keyboard.KeyboardHelper
import app.presenter.BasePresenter
import io.reactivex.rxjava3.core.Single
import app.ui.callbacks.SmsCountdownTimer
import app.ui.binding.*
import app.user.UserPrefsRepository
import java.util.regex.Pattern
import me.sign.core.domain.remote.fetch.api_password.FetchSmsCode
import me.sign.ui.passwordforgot.PasswordForgotFragment
import timber.log.Timber

/**
 * Presenter for Forgot Password (SMS code) screen.
 *
 * Handles:
 * - Requesting SMS code via requestSmsCode()
 * - Input validation (minimum 10 chars, digit, Latin letter, passwords match, SMS code)
 *
 * @param userId The user ID for SMS code request
 * @param userPrefs User preferences for storing CheckPass flag
 * @param fetchSmsCode Session holder for sending SMS code to phone
 * @param fetchChangePassword Account API holder for password changes
 */
class PasswordForgotPresenter(
  view: PasswordForgotFragment,
  @JvmField val userId: Int,
  @JvmField val userPrefs: UserPrefsRepository,
  @JvmField val fetchSmsCode: SessionApiHolder,
  @JvmField val fetchChangePassword: AccountApiHolder,
) : BasePresenter(view) {

  /**
   * All nine flags start false, so once painted the submit button is disabled and both fields are
   * masked.
   */
  @JvmField
  var state: PasswordForgotState = PasswordForgotState(false, false, false, false, false, false, false, false, false)

  fun requestSmsCode() {
    // A missing user or QR code ends the request here, before loading state or any view is
    // touched.
    val qrCode = userPrefs.getUserById(userId)?.toDomain()?.qrCode
    if (qrCode == null) {
      Timber.d("user $userId not recognized" )
      return
    }

    // Loading is set first, so applyState hides the keyboard and disables submit before the
    // request starts.
    applyState(state.copy(isLoading = true))
    (view as PasswordForgotFragment?)?.let { frag ->
      frag.binding.apply {
        ViewUtils.showView(cancelButton)
        ViewUtils.hideView(group)
      }
      frag.showMessageRes(2131951808)

      // Start countdown timer for resend button
      val timer = SmsCountdownTimer(frag, 1)

      // Stored on the fragment so the error callback can cancel it.
      frag.resendTimer = timer
      timer.start()
    }

    // Single.defer postpones the sendPasswordSms call until subscription, so it is not made
    // immediately on the caller's thread.
    val single = ObservableUtils.observeOnMain(ObservableUtils.subscribeOnIo(Single.defer { fetchSmsCode.api.sendPasswordSms(FetchSmsCode.Body(qrCode)) }))
    // Success goes to kind 0, which only clears isLoading; errors go to kind 1.
    val observer = single.subscribe(
      { PasswordForgotCallbacks(this, 0)(it) },
      { PasswordForgotCallbacks(this, 1)(it) },
    )
    // The subscription is kept in BasePresenter's disposables.
    disposables.add(observer)
  }

  /**
   * With no attached view, only the state is stored and nothing is repainted.
   */
  fun applyState(newState: PasswordForgotState) {
    state = newState
    (view as PasswordForgotFragment?)?.let { frag ->
      frag.binding.apply {
        PasswordForgotFragment.setEyeIcon(icon2, newState.hasDigit)
        PasswordForgotFragment.setEyeIcon(icon4, newState.hasLatinLetter)
        PasswordForgotFragment.setEyeIcon(icon3, newState.hasOnlyAllowedChars)
        PasswordForgotFragment.setEyeIcon(icon1, newState.hasMinLength)
        PasswordForgotFragment.setEyeIcon(icon5, newState.passwordsMatch)

        // Every call with isLoading false requests the keyboard, including each validateInput
        // call.
        if (newState.isLoading) {
          KeyboardHelper.hideKeyboard(frag.requireActivity())
        } else {
          KeyboardHelper.showKeyboard(frag.requireActivity())
        }
        progressView.setVisible(newState.isLoading)

        // Submit needs five rules plus not loading; hasOnlyAllowedChars drives an icon but does
        // not gate the button. Example: "abcdefghi1" with an equal repeat and a non-blank code
        // gives letter, digit, length 10 of 10 and match all true, so submit is enabled.
        val canSubmit = newState.hasLatinLetter
          .and(newState.passwordsMatch)
          .and(newState.hasMinLength)
            .and(newState.hasDigit )
            .and(newState.hasSmsCode)
            .and(newState.isLoading.not())
        submitButton.isEnabled = canSubmit

        // Toggle password visibility (input 1)
        nameInput.transformationMethod = if (newState.passwordVisible) {
          HideReturnsTransformationMethod.getInstance()
        } else {
          PasswordTransformationMethod.getInstance()
        }
        // Both eye icons use the same two drawables, chosen by their own visibility flag.
        icon6.setImageResource(
          if (newState.passwordVisible) 2131231039
          else 2131231038,
        )

        // Toggle repeat password visibility (input 2)
        emailInput.transformationMethod = if (newState.repeatVisible) {
          HideReturnsTransformationMethod.getInstance()
        } else {
          PasswordTransformationMethod.getInstance()
        }
        icon7.setImageResource(
          if (newState.repeatVisible) 2131231039
          else 2131231038,
        )
      }
    }
  }

  /**
   * Clears loading first, so the progress view hides and submit can re-enable before the base
   * handling runs.
   */
  override fun handleError(error: Throwable) {
    applyState(state.copy(isLoading = false))
    super.handleError(error)
  }

  /**
   * Only the one flag is flipped; every other field is kept by copy.
   */
  fun toggleNewPasswordVisibility() = applyState(state.copy(passwordVisible = !state.passwordVisible))

  fun toggleRepeatPasswordVisibility() = applyState(state.copy(repeatVisible = !state.repeatVisible))

  fun validateInput(
    passwordValue: String,
    repeatedPasswordValue: String,
    smsCodeValue: String,
    isLoading: Boolean,
  ) {
    // hasLatinLetter needs at least one a–z/A–Z letter and no Cyrillic from the escaped ranges
    // anywhere, so "Пароль1abc" fails it while hasOnlyAllowedChars passes. An empty password fails
    // both patterns and passwordsMatch. The caller's isLoading replaces the stored one.
    state = state.copy(
      hasDigit = passwordValue.any(Char::isDigit),
      hasLatinLetter = Pattern.compile("^[^\u0430-\u044f\u0410-\u042f]*[a-zA-Z]+[^\u0430-\u044f\u0410-\u042f]*$")
        .matcher(passwordValue).matches(),
      hasOnlyAllowedChars = Pattern.compile("^[a-zA-Z\u0430-\u044f\u0410-\u042f0-9]+$").matcher(passwordValue).matches(),
      passwordsMatch = passwordValue.isNotBlank() && repeatedPasswordValue == passwordValue,
      hasMinLength = passwordValue.length >= 10,
      hasSmsCode = smsCodeValue.isNotBlank(),
      isLoading = isLoading,
    )
    // state was already assigned above; applyState stores it again and repaints.
    applyState(state)
  }
}

/*
 * Collects a six-digit PIN twice through an on-screen number keyboard and saves it once both
 * entries match. The keyboard listener appends each digit to `pinBuffer` and calls `onPinEntered`,
 * which does nothing until six digits are present. The first full entry is stored in `firstPin`
 * and the buffer is cleared for the repeat. A matching repeat saves the PIN and launches the next
 * screen; a mismatch shows an error, vibrates and clears the buffer while keeping `firstPin`, so
 * each retry is compared against the same first entry.
 */
package me.sign.galretix

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import data.UserPreferences
import databinding.ActivityPinCodeSetBinding
import kotlinx.coroutines.launch
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.views.NumberKeyboardView
import navigation.afterPinCodeSetIntent
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import pincode.PinCodeSetPresenter
import timber.log.Timber
import utils.unlockScreen

class GalreTixActivity : BasePresenterActivity<ActivityPinCodeSetBinding, PinCodeSetPresenter>() {

	private val viewBinding: ActivityPinCodeSetBinding by lazy(LazyThreadSafetyMode.NONE) {
		ActivityPinCodeSetBinding.inflate(layoutInflater)
	}

	/**
	 * Null or empty means the first entry is still being typed; once set, every later six-digit
	 * entry is treated as the confirmation.
	 */
	private var firstPin: String? = null
	private var confirmPin: String? = null

	private val pinPresenter: PinCodeSetPresenter by inject { parametersOf(this) }

	private val userPrefs: UserPreferences by inject()

	/**
	 * Chooses which repeat prompt title is shown; it is lazy so the intent is read only when first
	 * needed.
	 */
	private val isChangingPassword by lazy {
		intent.getBooleanExtra("is_change_password", false)
	}

	/**
	 * Holds only the digits of the current entry and is cleared when a phase ends.
	 */
	private val pinBuffer = StringBuilder()
	private val resultLauncherStart: ActivityResultLauncher<Intent> =
		registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { finish() }
	/**
	 * Finishes this screen when the screen launched after a successful match returns, whatever its
	 * result.
	 */
	private val resultLauncherDone: ActivityResultLauncher<Intent> =
		registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { finish() }

	private fun onPinEntered() {
		// For example, after five digits the indicator shows 5 and nothing else happens; the sixth
		// digit passes this check.
		if (pinBuffer.length < 6) return

		if (firstPin.isNullOrEmpty()) {
			firstPin = pinBuffer.toString()
			pinBuffer.clear()

			// The buffer was just cleared, so this resets the indicator to zero for the repeat
			// entry.
			getBinding().pinCodeIndicator.setIndicatorLevel(pinBuffer.length)
			getBinding().keyboardLayout.setBackButtonInvisible(false)
			getBinding().pinCodeTitle.text = getString(
				if (isChangingPassword) {
					R.string.change_password_view_input_new_pincode_again
				} else R.string.pincode_view_pincode_input_repeat)
		} else {
			confirmPin = pinBuffer.toString()

			// The comparison is exact, with `ignoreCase` false; an empty confirmation also counts
			// as a mismatch.
			if (confirmPin.isNullOrEmpty() || !confirmPin.equals(firstPin,
					false)) {
				//error

				getBinding().errorAnimation.visibility = View.VISIBLE
				getBinding().errorPinCodeText.visibility = View.VISIBLE

				getBinding().errorAnimation.playAnimation()
				getBinding().pinCodeIndicator.visibility = View.GONE
				getBinding().pinCodeIndicator.f?.cancel()
				getBinding().pinCodeIndicator.setIndicatorLevel(0)

				//reset buffer
				pinBuffer.clear()
				// After 3000 ms the error views are hidden and the indicator is shown again, so
				// new input becomes visible.
				Handler(Looper.getMainLooper()).postDelayed(
					{ showPinIndicator() },
					3000)

				val v: Vibrator =
					getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
				// API 26 and later take a `VibrationEffect`; older versions use the duration-only
				// call. Both vibrate for 500 ms.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
				} else v.vibrate(500)

			} else {
				//allright
				lifecycleScope.launch {
					userPrefs.savePinCode(firstPin.orEmpty())
				}
				val start = afterPinCodeSetIntent(this@GalreTixActivity)
				resultLauncherDone.launch(start)
			}
		}
	}

	private fun showPinIndicator() {
		getBinding().errorAnimation.visibility = View.GONE
		getBinding().errorPinCodeText.visibility = View.INVISIBLE
		getBinding().pinCodeIndicator.visibility = View.VISIBLE
	}

	/**
	 * Hides the progress view and unlocks the screen before the base class shows an error or a PIN
	 * failure.
	 */
	private fun resetInput() {
		getBinding().progressView.hide()
		unlockScreen(this)
	}

	override fun showError(errorText: String) {
		resetInput()
		super.showError(errorText)
	}

	// Hides the soft keyboard when a touch ends outside the focused EditText
	override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
		// Focus is read before the event is dispatched, so the check below applies only when an
		// `EditText` held focus at touch time. The result of `super` is returned unchanged.
		val view: View? = getCurrentFocus()
		val ret: Boolean = super.dispatchTouchEvent(ev)
		if (view is EditText) {
			val w: View? = getCurrentFocus()
			val scrcoords = IntArray(2)
			val left: Float
			val right: Float
			val top: Float
			val bottom: Float
			if (w != null) {
				w.getLocationOnScreen(scrcoords)
				left = w.left.toFloat()
				right = w.right.toFloat()
				top = w.top.toFloat()
				bottom = w.bottom.toFloat()
			} else {
				Timber.b("View focus is null")
				left = 0f
				bottom = 0f
				right = 0f
				top = 0f
			}
			// Shifts the raw screen point into the view's parent coordinates. For a view with left
			// 10 at screen x 10, a touch at rawX 5 gives x 5, which is less than 10, so the touch
			// counts as outside.
			val x = ev.rawX + left - scrcoords[0]
			val y = ev.rawY + top - scrcoords[1]
			if (ev.action == MotionEvent.ACTION_UP && (x < left
						|| x >= right
						|| y < top
						|| y > bottom)) {
				val imm: InputMethodManager? = getSystemService(
					Context.INPUT_METHOD_SERVICE) as InputMethodManager?
				if (imm != null) {
					window.currentFocus?.let {
						imm.hideSoftInputFromWindow(it.windowToken, 0)
					}
				}
			}
		}
		return ret
	}

	override fun onPinError(attempts: Int) {
		resetInput()
		super.onPinError(attempts)
	}

	override fun onBackPressed() {
		// Finishes every activity below this one in the task, so Back does not return to earlier
		// screens.
		finishAffinity()
		super.onBackPressed()
	}

	override fun onCreate(savedState: Bundle?) {
		super.onCreate(savedState)
		with(getBinding()) {
			keyboardLayout.setListener(object : NumberKeyboardView.Listener {
				override fun onNumberClick(number: Int) {
					pinBuffer.append(number)
					getBinding().pinCodeIndicator.setIndicatorLevel(pinBuffer.length)
					onPinEntered()
				}

				// When the buffer is empty, Back does nothing.
				override fun onBackClick() {
					if (pinBuffer.isNotEmpty()) {
						pinBuffer.deleteCharAt(pinBuffer.length - 1)
						getBinding().pinCodeIndicator.setIndicatorLevel(pinBuffer.length)
					}
				}
			})
			keyboardLayout.attachErrorView(getBinding().errorPinCodeText)
		}
	}

	companion object

	override fun getBinding(): ActivityPinCodeSetBinding = viewBinding

	override fun getPresenter(): PinCodeSetPresenter = pinPresenter
}

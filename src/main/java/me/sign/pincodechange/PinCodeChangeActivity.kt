/*
 * Drives the PIN change screen: a custom keyboard layout reports to a PinCodeChangeListener, and a
 * passcode indicator mirrors the length of the PIN buffer. showPinError swaps the indicator for an
 * error icon and message, clears the entry and vibrates. It also schedules PinCodeChangeReset on
 * the main looper after three seconds, while showIndicator restores the normal view.
 * dispatchTouchEvent hides the soft keyboard when a touch ends outside the focused EditText.
 * pinStep controls whether the keyboard's back button is hidden.
 */
package me.sign.pincodechange

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import bindings.PinCodeChangeBinding
import common.PinCodeChangeParameters
import di.InstanceProvider
import inflation.ActivityBindingFactory
import keyboard.KeyboardUtils
import keyboardlisteners.PinCodeChangeListener
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarHomeItem
import pinchange.PinCodeChangeHelper
import runnables.PinCodeChangeReset
import timber.log.Timber
import toolbarconfig.ToolbarHost
import vibration.VibrationPatterns

class PinCodeChangeActivity : BasePresenterActivity<PinCodeChangeBinding, PinCodeChangeHelper>() {

    /**
     * Holds the digits entered so far; whenever it is cleared, the indicator level is reset with
     * it so the two match.
     */
    private val pinBuffer = StringBuilder()
    /**
     * Starts at 1; values 1 and 2 hide the keyboard's back button in refreshPinIndicator, and any
     * other value shows it.
     */
    private var pinStep = 1
    private var firstPin: String? = null
    private var confirmPin: String? = null

    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE, ActivityBindingFactory<PinCodeChangeBinding>(this, 28))
    private val presenterLazy = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        InstanceProvider<PinCodeChangeHelper>(this, PinCodeChangeParameters(19, this), 14)
    )
    private val lazyHelper = lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceProvider<Any>(this, null, 15))

    /**
     * The buffer is cleared first, so the indicator level set next is always 0.
     */
    private fun refreshPinIndicator() {
        pinBuffer.clear()
        binding.passcodeIndicator.setIndicatorLevel(pinBuffer.length)
        binding.keyboardLayout.setBackButtonInvisible(pinStep == 1 || pinStep == 2)
    }

    private fun showIndicator() {
        binding.errorIcon.visibility = View.GONE
        binding.errorPinCodeText.visibility = View.INVISIBLE
        binding.passcodeIndicator.visibility = View.VISIBLE
    }

    private fun showPinError() {
        binding.errorIcon.visibility = View.VISIBLE
        binding.errorPinCodeText.visibility = View.VISIBLE
        binding.errorIcon.reset()
        binding.passcodeIndicator.visibility = View.GONE
        with (binding.passcodeIndicator) {
            f?.cancel()
            // Zeroed together with the buffer cleared below, so the indicator and entry stay
            // matched.
            setIndicatorLevel(0)
        }
        pinBuffer.clear()
        // After 3000 ms PinCodeChangeReset runs on the main thread.
        Handler(Looper.getMainLooper()).postDelayed(PinCodeChangeReset(2, this), 3000L)
        (getSystemService(VIBRATOR_SERVICE) as Vibrator).run {
            // API 26 and later vibrate with the pattern from VibrationPatterns.error(); older
            // versions use a fixed 500 ms vibration.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrate(VibrationPatterns.error())
            } else {
                vibrate(500L)
            }
        }
    }

    override fun showError(message: String) {
        // Clears the entered PIN and hides the keyboard before the base class shows the message.
        binding.pinCodeField.clear()
        KeyboardUtils.hide(this)
        super.showError(message)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Focus is read before dispatch, so the EditText check uses the view that was focused when
        // the touch arrived, even if dispatch moves focus.
        var view = currentFocus
        val ret = super.dispatchTouchEvent(event)
        if (view is EditText) {
            val w = currentFocus
            val scrcoords = IntArray(2)
            var x = 0f
            var y = 0f
            var l = 0f
            var r = 0f
            var t = 0f
            var b = 0f
            if (w != null) {
                w.getLocationOnScreen(scrcoords)
                t = w.top.toFloat()
                b = w.bottom.toFloat()
                l = w.left.toFloat()
                r = w.right.toFloat()
            } else {
                Timber.b("View w is null")
            }
            // rawX and rawY are screen coordinates; subtracting the view's screen position and
            // adding its left or top puts the touch in the same frame as left, right, top and
            // bottom. Example: view at screen x 100 with left 20, touch at rawX 150, gives x = 70,
            // which is inside when right is above 70.
            x += event.rawX + l - scrcoords[0]
            y += event.rawY + t - scrcoords[1]
            // Acts only on ACTION_UP outside the bounds. The right edge counts as outside, but y
            // equal to bottom counts as inside.
            if (event.action == MotionEvent.ACTION_UP
                && (x < l || x >= r || y < t || y > b)
            ) {
                // Focus is read again from the window here and can differ from both earlier reads.
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                val view = window.currentFocus
                if (imm != null && view != null) {
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }
        return ret
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.keyboardLayout.setListener(PinCodeChangeListener(this, 1))
        binding.keyboardLayout.postDelayedAction(binding.errorPinCodeText)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's back arrow finishes the activity directly.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun getHost(): ToolbarHost = ToolbarHost(
        target = findViewById<View>(R.id.toolbar),
        item = ToolbarHomeItem.BACK_ARROW,
        title = getString(R.string.change_password_view_title)
    )

    override val presenter: PinCodeChangeHelper
        get() = presenterLazy.value

    override val binding: PinCodeChangeBinding
        get() = bindingLazy.value

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

/*
 * This PIN-change screen inflates the passcode entry layout, attaches the keypad listener, and
 * builds a toolbar with a back arrow. The entry state is kept in public fields: pinInput,
 * pinStage, newPin and confirmPin. These let code outside the class move through the stages.
 * showLockout gives mismatch feedback with the indicator and vibration, and updatePinIndicator
 * empties the input between stages.
 */
package me.sign.ui.pincodechange

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import presenter.Presenter
import app.ui.binding.PasscodeEntryBinding
import app.delegate.MultiTypeDelegate
import app.di.ScopeFactoryLambda
import app.navigation.DeferredAction
import keyboard.hideKeyboard
import app.ui.listeners.DispatchingTouchListener
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import me.sign.ui.views.NumberKeyboardView
import app.keyrelease2.PinCodeChangePresenter
import app.providers.ProviderDispatcher
import app.work2.CipherSession

class PinCodeChangeFragment : BaseFragmentWithPresenter<PasscodeEntryBinding, PinCodeChangePresenter>() {

    /**
     * Non-null between onCreateView and clearBinding. hideViews reads it with safe calls because
     * it can run from a delayed post.
     */
    private var binding: PasscodeEntryBinding? = null

    override fun getBinding(): ViewBinding? = binding

    /**
     * Reads the binding's header, so it is valid only once the view has been inflated.
     */
    override fun getToolbar(): CipherSession = CipherSession(
            requireBinding().header.root,
            ToolbarHomeItem.BACK_ARROW,
            null,
            getString(2131951745)
        )

    private val presenterLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ScopeFactoryLambda(24, this, DeferredAction(14, this)))
    private val repositoryLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ProviderDispatcher(21, this))

    override fun getPresenter(): Presenter = presenterLazy.value as PinCodeChangePresenter

    var pinInput = StringBuilder()
    /**
     * Starts at 1. updatePinIndicator hides the back button when the stage is 1 or 2; for stage 3,
     * for example, it stays visible.
     */
    var pinStage: Int = 1

    var newPin: String? = null
    var confirmPin: String? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = PasscodeEntryBinding.inflate(inflater, container, false).apply {
            root.setOnTouchListener(
                DispatchingTouchListener(5, this@PinCodeChangeFragment)
            )
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().apply {
            keyboard.setListener(MultiTypeDelegate(19, this@PinCodeChangeFragment))
            keyboard.postTextUpdate(messageText)
        }
    }

    override fun showMessage(msg: String) {
        // Stops the progress bar and hides the soft keyboard before the message appears.
        requireBinding().progressBar.hideProgress()
        requireActivity().hideKeyboard()
        super.showMessage(msg)
    }

    /**
     * Resets the indicator and digits, shows passcodeIndicator, and hides the confirm indicator
     * for three seconds. It uses requireContext, so it throws if the fragment is detached.
     */
    fun showLockout() {
        requireBinding().let {
            it.passcodeIndicator.visibility = View.VISIBLE
            it.messageText.visibility = View.VISIBLE
            it.passcodeIndicator.d()
            it.confirmIndicator.visibility = View.GONE
            val indicator = it.confirmIndicator
            indicator.f?.cancel()
            indicator.setIndicatorLevel(0)
            pinInput.clear()
            Handler(Looper.getMainLooper()).postDelayed({
                    hideViews()
                }, 3000)

            // VIBRATOR_SERVICE is used on every API level. Versions O and above get a 500 ms
            // one-shot effect.
            val vibrationService = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrationService.vibrate(VibrationEffect.createOneShot(500L, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                vibrationService.vibrate(500)
            }
        }
    }

    fun hideViews() {
        binding?.passcodeIndicator?.visibility = View.GONE
        binding?.messageText?.visibility = View.INVISIBLE
        binding?.confirmIndicator?.visibility = View.VISIBLE
    }

    fun updatePinIndicator() {
        // The input is cleared first, so the indicator is always set to zero here.
        pinInput.clear()
        requireBinding().confirmIndicator.setIndicatorLevel(pinInput.length)
        requireBinding().keyboard.setBackButtonInvisible(pinStage == 1 || pinStage == 2)
    }

    override fun clearBinding() {
        binding = null
    }

}

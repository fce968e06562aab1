/*
 * A six-digit PIN is set up here by typing it twice. Keypad input builds up in pinInput, and
 * onPinComplete acts once six digits are present. The first full entry is kept as firstPin. A
 * second entry that differs triggers showLockout, which gives visual and vibration feedback. A
 * matching entry is saved through the presenter, and the screen then navigates on. Each navigation
 * step goes through runWhenStarted, which defers it to onResume through pendingAction when the
 * fragment is below STARTED.
 */
package me.sign.ui.galretix

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import presenter.Presenter
import app.ui.binding.PasscodeKeypadBinding
import app.sign.bridge.DispatchingHolder
import user.details.UserDetails
import app.di.FragmentBackCallback
import app.di.ScopeFactoryLambda
import di.FragmentFactories
import org.koin.android.ext.android.inject
import io.sentry.Sentry
import app.ui.listeners.DispatchingTouchListener
import me.sign.R
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.views.NumberKeyboardView
import galretix.GalreTixAction
import galretix.GalreTixPresenter
import galretix.GalreTixResultListener
import app.shared.DefaultHolder
import timber.log.Timber
import app.authpin.FragmentTransactions
import app.user.UserPrefsRepository
import app.credential.util.FragmentResultHelper
import android.os.VibrationEffect

class GalreTixFragment : BaseFragmentWithPresenter<PasscodeKeypadBinding, GalreTixPresenter>() {

    /**
     * Set in onCreateView and nulled in clearBinding. hideViews reads it with safe calls because a
     * delayed post can run after the view is gone.
     */
    private var binding: PasscodeKeypadBinding? = null
    /**
     * Holds at most one action that arrived before STARTED. A later call to runWhenStarted
     * replaces it. onResume clears it and then runs it once.
     */
    var pendingAction: (() -> Any?)? = null

    override fun getBinding(): ViewBinding? = binding

    /**
     * Built once, under a lock, on first access. getPresenter and onPinComplete both cast its
     * value to GalreTixPresenter.
     */
    private val presenterLazy: Lazy<Any?> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, ScopeFactoryLambda(25, this, GalreTixAction(this, 10)))
    /**
     * Koin supplies this repository. After the PIN is saved, onPinComplete reads the active user
     * from it to choose where to navigate.
     */
    private val userRepositoryLazy: Lazy<Any?> =
        inject<UserPrefsRepository>()

    /**
     * Its value is cast to Boolean when the first entry completes, and picks which title string is
     * shown for the confirmation step.
     */
    private val isPinReset: Lazy<Any?> = lazy(GalreTixAction(this, 11))

    /**
     * Digits of the entry in progress. It is cleared after the first entry and by resetIndicator,
     * but not before the confirmed PIN is saved.
     */
    var pinInput = StringBuilder()
    /**
     * Null or empty means the first entry has not finished yet. showLockout does not clear it, so
     * every retry is compared with the same first PIN.
     */
    var firstPin: String? = null
    var confirmedPin: String? = null


    // Nothing is saved for this screen
    override fun onSaveInstanceState(outState: Bundle) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = PasscodeKeypadBinding.inflate(inflater, container, false).apply {
            // Touches on the root view go to DispatchingTouchListener with this fragment.
            root.setOnTouchListener(
                DispatchingTouchListener(6, this@GalreTixFragment)
            )
        }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireBinding().apply {
            // Keypad events are routed through DispatchingHolder back to this fragment.
            keyboard.setListener(DispatchingHolder(24, this@GalreTixFragment))
            keyboard.postTextUpdate(requireBinding().messageText)
        }
    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView because resetIndicator needs the binding. Clearing
        // pendingAction stops a deferred navigation from firing for a view that is gone.
        resetIndicator()
        pendingAction = null
        super.onDestroyView()
    }

    /**
     * The back callback is bound to viewLifecycleOwner, so it is removed together with the view.
     */
    override fun observeViewModel(savedInstanceState: Bundle?) =
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, FragmentBackCallback(15, this))

    override fun onResume() {
        super.onResume()
        // The field is cleared before the action is called, so the action runs once. If the action
        // queues a new one, that new one survives.
        val action = pendingAction
        pendingAction = null
        action?.invoke()
    }

    fun runWhenStarted(action: () -> Any?) {
        // In STARTED or RESUMED the action runs at once. In CREATED, for example after onStop, it
        // is stored and waits for the next onResume, replacing anything queued earlier.
        if (lifecycle.currentState >= Lifecycle.State.STARTED) {
            action()
        } else {
            pendingAction = action
        }
    }

    fun proceedWhenStarted() {
        runWhenStarted(GalreTixAction(this, 1))
    }

    override fun showMessage(msg: String) {
        // Hides the progress bar and restores clicks before the message, so the keypad can be used
        // again afterwards.
        enableInput()
        super.showMessage(msg)
    }

    override fun showMessageRes(msgId: Int) {
        enableInput()
        super.showMessageRes(msgId)
    }

    fun clearResult(resultCode: String) = FragmentResultHelper.listen(this, resultCode, FragmentFactories(14))

    override fun onDestroy() {
        super.onDestroy()
        clearResult("EXTRA_LAUNCHED_FOR_RESULT")
        clearResult("EXTRA_LAUNCHED_FOR_RAND_INIT")
    }

    override fun getPresenter(): Presenter = presenterLazy.value as GalreTixPresenter

    fun enableInput() {
        requireBinding().progressBar.hideProgress()
        requireBinding().root.isClickable = true
    }

    fun resetIndicator() {
        requireBinding().confirmIndicator.let {
            it.f?.cancel()
            // Sets the indicator back to zero and clears the digits, so the next entry starts
            // empty.
            it.setIndicatorLevel(0)
            pinInput.clear()
        }
    }

    /**
     * Mismatch feedback: it shows passcodeIndicator and the message, hides confirmIndicator, and
     * resets the input. hideViews reverses the layout after three seconds.
     */
    private fun showLockout() {
        requireBinding().let {
            it.passcodeIndicator.visibility = View.VISIBLE
            it.messageText.visibility = View.VISIBLE
            it.passcodeIndicator.d()
            it.confirmIndicator.visibility = View.GONE
            resetIndicator()
            // This post is not tied to the lifecycle, which is why hideViews uses safe calls.
            Handler(Looper.getMainLooper()).postDelayed({
                hideViews()
            }, 3000)

            // API 31 and above get the vibrator from VibratorManager. Older versions use
            // VIBRATOR_SERVICE directly. Both vibrate for 500 ms.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val vibrationManager = context?.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
                val vibrationService = vibrationManager.defaultVibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrationService.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrationService.vibrate(500)
                }
            } else {
                val vibrationService = context?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrationService.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrationService.vibrate(500)
                }
            }
        }
    }

    fun hideViews() {
        binding?.passcodeIndicator?.visibility = View.GONE
        binding?.messageText?.visibility = View.INVISIBLE
        binding?.confirmIndicator?.visibility = View.VISIBLE
    }

    fun onPinComplete() {
        // With five digits, for example, nothing happens. The method is expected to be called
        // again as digits arrive.
        if (pinInput.length < 6) {
            return
        }

        // First stage: the digits are stored and the input is emptied. The indicator is set to the
        // now-zero length, and the back button is made visible.
        if (firstPin.isNullOrEmpty()) {
            firstPin = pinInput.toString()
            pinInput.clear()
            requireBinding().confirmIndicator.setIndicatorLevel(pinInput.length)
            requireBinding().keyboard.setBackButtonInvisible(false)
            requireBinding().titleText.text = getString(
                if (isPinReset.value as Boolean) 2131951742
                else 2131952312
            )
            return
        }

        confirmedPin = pinInput.toString()
        // Comparison is exact. For "123456" against "123457", showLockout runs and nothing is
        // saved.
        if (confirmedPin.isNullOrEmpty() || !confirmedPin.equals(firstPin, ignoreCase = false)) {
            showLockout()
            return
        }

        // confirmPincode
        val myPresenter = presenterLazy.value as GalreTixPresenter
        // pinInput still holds the confirmed digits here, which are equal to firstPin.
        val pinToSave = pinInput.toString()
        val pendingHolder = DefaultHolder.DEFAULT
        val pendingUser = pendingHolder.value as UserDetails?
        val userRepository = myPresenter.userPrefs
        // A pending user waiting in the shared holder is updated and activated by id. The holder
        // is then cleared, so this step happens only once.
        if (pendingUser != null) {
            userRepository.updateUser(pendingUser)
            userRepository.activateUserByQr(pendingUser.id)
            Sentry.addBreadcrumb(
                DefaultHolder::class.java.simpleName +
                    ": \u043e\u0447\u0438\u0449\u0435\u043d\u043e \u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0435"
            )
            pendingHolder.value = null
        }
        // The pending user is updated and activated above before requireActiveUser is read here,
        // so the PIN is stored under the id that lookup returns after that step.
        myPresenter.pinCodePrefs.savePinCode(userRepository.requireActiveUser().id, pinToSave)
        myPresenter.userPinCodeHolder.setPinCode(pinToSave)

        val user = (userRepositoryLazy.value as UserPrefsRepository).requireActiveUser()
        Timber.d("pinset: confirmPincode and navigate")

        // Only an explicit false takes this branch. A null userData or a null isChecked falls
        // through to the checks below.
        if (user.userData?.isChecked == false) {
            runWhenStarted(GalreTixAction(this, 13))

            return
        }

        // When smevResults is non-empty, a deferred action runs. Otherwise the app moves to
        // AccelerometerFragment with the RAND_INIT flag set and adds it to the back stack.
        if (!user.smevResults.isNullOrEmpty()) {
            runWhenStarted(GalreTixAction(this, 12))
        } else {
            FragmentTransactions.withAnimations(parentFragmentManager, R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                .replace(R.id.container, AccelerometerFragment().apply {
                    arguments = Bundle().apply {
                        putBoolean("EXTRA_LAUNCHED_FOR_RAND_INIT", true)
                    }
                })
                .addToBackStack(null)
                .commit()
            // Registers a result listener under the same key that onDestroy later passes to
            // clearResult.
            FragmentResultHelper.listen(this, "EXTRA_LAUNCHED_FOR_RAND_INIT", GalreTixResultListener(this, 1))
        }
    }

    override fun clearBinding() {
        binding = null
    }
}

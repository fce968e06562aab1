/*
 * Runs a form screen with a masked text field and a visibility toggle, an SMS broadcast receiver,
 * and a countdown timer. onCreateView inflates the view and keeps it in binding until clearBinding
 * runs. onViewCreated wires the buttons and text watchers, launches ApplyFetchedTextCoroutine on
 * the lifecycle scope, and shows the error group again if errorShown is set. onStart starts SMS
 * listening and registers smsReceiver, onStop unregisters it, and onDestroyView cancels the timer.
 */
package me.sign.ui.frompasstopin

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.auth.pin.ApplyFetchedTextCoroutine
import app.auth.pin.FromPassToPinClickHandler
import app.auth.pin.FromPassToPinClickListener
import app.auth.pin.FromPassToPinDependencyProvider
import app.auth.pin.FromPassToPinPresenter
import app.auth.pin.FromPassToPinProvider
import app.auth.pin.SmsCodeTextWatcher
import app.auth.pin.SmsCountdownTimer
import app.certificate2.ViewUtils
import app.di.FragmentBackCallback
import app.di.ScopeFactoryLambda
import app.di3.SettingsRepository
import presenter.Presenter
import app.ui.binding.EditFormBinding
import app.ui.listeners.DispatchingTextWatcher
import app.work2.CipherSession
import kotlinx.coroutines.launch
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import me.sign.utils.sms.SMSReceiver
import java.lang.ref.WeakReference

class FromPassToPinFragment : BaseFragmentWithPresenter<EditFormBinding, FromPassToPinPresenter>() {

    private val smsConsentHelper: SettingsRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        FromPassToPinProvider(this, 0).invoke() as SettingsRepository
    }

    /**
     * Built during construction, so smsConsentHelper's lazy initializer runs as soon as the
     * fragment object is created, not on first use. The receiver holds the fragment only through a
     * weak reference.
     */
    val smsReceiver = SMSReceiver(WeakReference(this), smsConsentHelper)

    override val presenter: FromPassToPinPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ScopeFactoryLambda(15, this, FromPassToPinDependencyProvider(this, 0)).invoke() as FromPassToPinPresenter
    }

    private val resendHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        FromPassToPinProvider(this, 1).invoke()
    }

    /**
     * Starts true and is cleared the first time onStart sees the need_run_accel_param argument set
     * to true or missing, since the default passed to getBoolean is true.
     */
    private var needsAccelParam: Boolean = true
    /**
     * Guards startTimer so that at most one SmsCountdownTimer is started. This class never sets it
     * back to false.
     */
    var timerStarted: Boolean = false

    private val timerCallback = lazy {
        FromPassToPinDependencyProvider(this, 1).invoke()
    }

    private val analytics by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        FromPassToPinProvider(this, 2).invoke()
    }

    private var binding: EditFormBinding? = null

    /**
     * The setter is emitted under the JVM name passwordVisibleValue, so it does not clash with the
     * setPasswordVisible(Boolean) method declared below.
     */
    @set:JvmName("passwordVisibleValue") var passwordVisible: Boolean = false
    var errorShown: Boolean = false
    private var codeSent: Boolean = false
    private var hintShown = false
    private var timer: SmsCountdownTimer? = null


    override fun getBinding(): ViewBinding? {
        return binding
    }

    override fun getPresenter(): Presenter {
        return presenter
    }

    override fun getToolbar(): CipherSession {
        return CipherSession(
            requireBinding().includedPanel.root,
            ToolbarHomeItem.BACK_ARROW,
            null,
            getString(2131952135),
        )
    }

    /**
     * Re-enables the first button and hides the progress view before the message appears, so
     * showing any message leaves the form usable again.
     */
    override fun showMessage(message: String) {
        requireBinding().firstButton.setEnabled(true)
        requireBinding().progressView.hideProgress()
        super.showMessage(message)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        lifecycleScope.launch(block = ApplyFetchedTextCoroutine(this))

        requireBinding().apply {
            // Inside apply, this is the binding, so both listener constructors receive the
            // fragment and the binding, but in opposite order.
            firstButton.setOnClickListener (FromPassToPinClickListener(this@FromPassToPinFragment, this))
            thirdButton.setOnClickListener(FromPassToPinClickListener(this, this@FromPassToPinFragment))
            iconImage.setOnClickListener(FromPassToPinClickHandler(this@FromPassToPinFragment, 0))
            secondButton.setOnClickListener(FromPassToPinClickHandler(this@FromPassToPinFragment, 1))
        }

        // Applies the stored visibility state to the newly created field and its icon.
        setPasswordVisible(passwordVisible)

        requireBinding().apply {
            nameEditText.addTextChangedListener(SmsCodeTextWatcher(this, this@FromPassToPinFragment) )
            emailEditText.addTextChangedListener(DispatchingTextWatcher(2, this))
        }


        // errorShown lives on the fragment rather than the view, so the first group is shown again
        // after the view is rebuilt.
        if (errorShown)
            requireBinding().firstGroup.visibility = View.VISIBLE
        if (hintShown) {
            requireBinding().firstLabelText.visibility = View.VISIBLE
            hintShown = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val inflated = EditFormBinding.inflate(inflater, container, false)
        binding = inflated
        return inflated.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        timer?.cancel()
        timer = null
    }

    override fun onStart() {
        super.onStart()
        activity?.let { smsConsentHelper.startListening(it) }

        // Exported so that Play services can deliver the broadcast; only senders holding
        // the SMS retriever send permission are accepted
        val context = requireContext()
        val filter = IntentFilter("com.google.android.gms.auth.api.phone.SMS_RETRIEVED")
        val senderPermission = "com.google.android.gms.auth.api.phone.permission.SEND"
        // Android 13 and later require an explicit exported flag for receivers of broadcasts from
        // other apps, and earlier releases use the overload without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(smsReceiver, filter, senderPermission, null, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(smsReceiver, filter, senderPermission, null)
        }
        if (arguments?.getBoolean("need_run_accel_param", true) == true && needsAccelParam) {
            needsAccelParam = false
        }
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart, so the receiver is active only between start and
        // stop.
        requireActivity().unregisterReceiver(smsReceiver)
    }

    override fun observeViewModel(arg: Bundle?) {

        // The callback is bound to viewLifecycleOwner, so it is removed with the view and added
        // again for each new view.
        requireActivity().onBackPressedDispatcher.addCallback(this.viewLifecycleOwner, FragmentBackCallback(5, this))
    }

    override fun clearBinding() {
        binding = null
    }

    /**
     * Reverses startTimer's view changes: the third button reappears and the second group is
     * hidden. timer and timerStarted keep their values, so a later startTimer call still sees
     * timerStarted as true.
     */
    fun resetFields() {
        timer?.cancel()
        requireBinding().secondLabelText.setText("")
        ViewUtils.show(requireBinding().thirdButton)
        requireBinding().progressView.hideProgress()
        ViewUtils.hide(requireBinding().secondGroup)
    }

    fun setPasswordVisible(visible: Boolean) {
        requireBinding().apply {
            if (visible) {
                nameEditText.transformationMethod = HideReturnsTransformationMethod.getInstance()
                iconImage.setImageResource(2131231039)
            } else {
                nameEditText.transformationMethod = PasswordTransformationMethod.getInstance()
                iconImage.setImageResource(2131231038)
            }
        }
    }

    fun startTimer() {
        val binding = requireBinding()
        // Only the first call has any effect. It swaps the third button for the second group and
        // stores the timer so that onDestroyView and resetFields can cancel it.
        if (!timerStarted) {
            ViewUtils.hide(binding.thirdButton)
            ViewUtils.show(binding.secondGroup)
            val t = SmsCountdownTimer(binding, this)
            this.timer = t
            timerStarted = true
            t.start()
            showMessageRes(2131951808)
        }
    }
}

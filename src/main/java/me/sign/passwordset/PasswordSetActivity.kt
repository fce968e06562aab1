/*
 * Lets a user create a password, optionally confirmed by an SMS code that can come from the intent
 * extra key_sms_code or from the SMS receiver. onCreate fills the SMS field from the extra and
 * decides whether the SMS views are shown and a code requested. It then wires listeners and
 * watchers and forwards the field values to presenter.changePassword through submitPasswordChange.
 * submitNewPassword builds a PasswordSetRequest, wraps it in mapping and scheduling sources, and
 * hands the subscription to presenter.track. Binding and presenter are lazy, while the SMS
 * retriever is resolved at construction for the receiver field. The receiver is registered in
 * onStart and unregistered in onStop.
 */
package me.sign.passwordset

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import bindings.PasswordSetBinding
import callbacks.SmsCodeCallback
import clicklisteners.SmsRequestClickListener
import contracts.PasswordSetResultContract
import di.InstanceProvider
import extensions.observeOnMain
import extensions.show
import extensions.subscribeOnIo
import extensions.text
import forgotpassword.PasswordForgotHelper
import inflation.ActivityBindingFactory
import io.sentry.android.fragment.b_2
import mappers.ResponseMapper
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarHomeItem
import me.sign.utils.sms.SMSReceiver
import operators.HookedSource
import requests.PasswordSetRequest
import setpassword.PasswordSetClickListener
import setpassword.PasswordSetConsumer
import setpassword.PasswordSetLazyFactory
import setpassword.PasswordSetPresenter
import setpassword.PasswordSetWatcher
import sms.SmsCodeRetriever
import sources.DeferredSource
import sources.MappedSource
import toolbarconfig.ToolbarHost

class PasswordSetActivity : BasePresenterActivity<PasswordSetBinding, PasswordSetPresenter>() {

    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE, ActivityBindingFactory<PasswordSetBinding>(this, 27))
    private val presenterLazy = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        InstanceProvider<PasswordSetPresenter>(this, PasswordSetLazyFactory(this, 1), 13)
    )
    private val lazyValue = lazy(PasswordSetLazyFactory(this, 0))

    private val smsManagerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceProvider<SmsCodeRetriever>(this, null, 12))
    private val smsReceiver = SMSReceiver(this, smsManagerLazy.value)

    private var handled = false

    private lateinit var helper: PasswordForgotHelper

    private val smsLauncher = i(b_2(16, this), PasswordSetResultContract())

    /**
     * Sets loading to true through a copy of the current state before the request is built.
     */
    private fun submitNewPassword() {
        val password = binding.etNewPassword.text()
        val sms = binding.etSmsCode.text()
        with (presenter) {
            updateState(
                state.copy(
                    loading = true
                )
            )
            // Blank SMS text, whether empty or only spaces, is sent as null rather than as text;
            // any other value is sent unchanged.
            val request = PasswordSetRequest(repository, user, password, if (sms.isBlank()) null else sms)
            // Wrapped from the inside out: the request goes into DeferredSource, then MappedSource
            // with ResponseMapper, then subscribeOnIo, then observeOnMain.
            val response = observeOnMain(subscribeOnIo(MappedSource(DeferredSource(0, request), ResponseMapper(19), 0)))
            // The two PasswordSetConsumer instances are the subscribe callbacks, and the returned
            // subscription is passed to track.
            track(
                HookedSource(2, response, b_2(17, this@with))
                    .subscribe(PasswordSetConsumer(this@with, 4), PasswordSetConsumer(this@with, 5))
            )
        }
    }

    /**
     * Forwards the three fields to changePassword with false as the last argument; it runs at the
     * end of onCreate and before each error is shown.
     */
    private fun submitPasswordChange() {
        with (presenter) {
            val newPassword = binding.etNewPassword.text()
            val repeatPass = binding.etRepeatPassword.text()
            val smsCode = binding.etSmsCode.text()
            changePassword(newPassword, repeatPass, smsCode, false)
        }
    }

    override fun showError(message: String) {
        submitPasswordChange()
        super.showError(message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A local copy, so the many accesses below do not each go through the lazy getter.
        val binding = binding
        val smsCode = intent.getStringExtra("key_sms_code")
        binding.btn.setOnClickListener(PasswordSetClickListener(this, 0))
        binding.ivHidePass.setOnClickListener(PasswordSetClickListener(this, 1))
        binding.ivHideRepeatPass.setOnClickListener(PasswordSetClickListener(this, 2))

        // A null extra leaves the field as it is, but an empty string is still written into it.
        if (smsCode != null) {
            binding.etSmsCode.setText(smsCode)
        }
        // SMS input is shown only when the user needs it and no code was passed in
        val visibility = if (presenter.user.enabled && smsCode.isNullOrBlank()) View.VISIBLE else View.GONE
        binding.tvEnterSms.visibility = visibility
        binding.etSmsCode.visibility = visibility
        binding.dividerSms.visibility = visibility
        binding.btnSmsRequest.visibility = visibility

        // Same condition as the visibility above: an enabled user with a null or blank extra gets
        // the SMS views and an immediate code request, and otherwise no request is made here.
        if (presenter.user.enabled && smsCode.isNullOrBlank()) {
            binding.etSmsCode.show()
            binding.btnSmsRequest.show()
            presenter.requestSms()
        }

        // Set outside the condition, so the button gets its listener even when it is hidden.
        binding.btnSmsRequest.setOnClickListener(SmsRequestClickListener(7, binding, this))

        binding.etNewPassword.addTextChangedListener(PasswordSetWatcher(this, 0))
        binding.etRepeatPassword.addTextChangedListener(PasswordSetWatcher(this, 1))
        binding.etSmsCode.addTextChangedListener(PasswordSetWatcher(this, 2))

        // Runs last, after the watchers are attached, so the field values sent include any SMS
        // code taken from the extra.
        submitPasswordChange()
    }

    override fun onStart() {
        super.onStart()
        // Start and registration are paired with the unregister in onStop.
        smsManagerLazy.value.start(this)
        val intentFilter = smsManagerLazy.value.filter
        registerReceiver(smsReceiver, intentFilter)
        smsReceiver.callback = SmsCodeCallback(6, this)
    }

    override fun onStop() {
        super.onStop()
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // call must stay paired with onStart.
        unregisterReceiver(smsReceiver)
    }

    override fun getHost(): ToolbarHost {
        return ToolbarHost(
            target = findViewById<View>(R.id.toolbar),
            item = ToolbarHomeItem.BACK_ARROW,
            title = getString(R.string.set_password_view_create_password_title)
        )
    }

    override val binding: PasswordSetBinding
        get() = bindingLazy.value

    override val presenter: PasswordSetPresenter
        get() = presenterLazy.value

    fun ImageView.setCheckIcon(checked: Boolean) {
        setImageResource(if (checked) R.drawable.check_view else R.drawable.uncheck_view)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

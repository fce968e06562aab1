/*
 * Lets a user set a new password on the forgot-password screen, with a repeated entry and an SMS
 * code. onCreate wires click listeners and text watchers on the binding and starts the presenter.
 * It then forwards the current field values to presenter.submit through submitNewPassword, and
 * showError does the same before delegating. The binding and presenter are created lazily on first
 * access. The SMS retriever is resolved at construction because the receiver field needs it, and
 * the receiver is registered in onStart and unregistered in onStop, so it is active only while the
 * activity is started.
 */
package me.sign.passwordforgot

import android.os.Bundle
import android.widget.ImageView
import bindings.PasswordForgotBinding
import callbacks.SmsCodeCallback
import di.InstanceProvider
import extensions.show
import extensions.text
import forgotpassword.PasswordForgotClickListener
import forgotpassword.PasswordForgotHelper
import forgotpassword.PasswordForgotLazyFactory
import forgotpassword.PasswordForgotPresenter
import forgotpassword.PasswordForgotWatcher
import inflation.ActivityBindingFactory
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarHomeItem
import me.sign.utils.sms.SMSReceiver
import sms.SmsCodeRetriever
import toolbarconfig.ToolbarHost

class PasswordForgotActivity : BasePresenterActivity<PasswordForgotBinding, PasswordForgotPresenter>() {

    /**
     * NONE mode does no locking, so first access must not race; every access here is from
     * lifecycle callbacks, which run on the main thread.
     */
    private val bindingLazy = lazy(LazyThreadSafetyMode.NONE, ActivityBindingFactory<PasswordForgotBinding>(this, 26))
    private val presenterLazy = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        InstanceProvider<PasswordForgotPresenter>(this, PasswordForgotLazyFactory(this, 1), 11)
    )
    private val lazyValue = lazy(PasswordForgotLazyFactory(this, 0))

    private val smsManagerLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED, InstanceProvider<SmsCodeRetriever>(this, null, 10))
    /**
     * Built during field initialization, so this read resolves the retriever when the activity is
     * constructed, and onStart reuses that same instance.
     */
    private val smsReceiver = SMSReceiver(this, smsManagerLazy.value)

    private lateinit var helper: PasswordForgotHelper

    /**
     * Reads all three fields at call time and passes them in a fixed order (new, repeat, SMS) with
     * false as the last argument; it runs after setup and before each error is shown.
     */
    private fun submitNewPassword() {
        with (presenter) {
            val newPass = binding.etNewPassword.text()
            val repPass = binding.etRepeatPassword.text()
            val smsCode = binding.etSmsCode.text()
            submit(newPass, repPass, smsCode, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with (binding) {

            btn.setOnClickListener(PasswordForgotClickListener(this@PasswordForgotActivity, 0))
            ivHidePass.setOnClickListener(PasswordForgotClickListener(this@PasswordForgotActivity, 1))
            ivHideRepeatPass.setOnClickListener(PasswordForgotClickListener(this@PasswordForgotActivity, 2))
            // On this screen the SMS field and request button are made visible unconditionally.
            etSmsCode.show()
            btnSmsRequest.show()
            btnSmsRequest.setOnClickListener(PasswordForgotClickListener(this@PasswordForgotActivity, 3))
        }
        // The watchers are attached only after start(), so field changes made before this point do
        // not reach them.
        presenter.start()
        binding.etNewPassword.addTextChangedListener(PasswordForgotWatcher(this, 0))
        binding.etRepeatPassword.addTextChangedListener(PasswordForgotWatcher(this, 1))
        binding.etSmsCode.addTextChangedListener(PasswordForgotWatcher(this, 2))
        // Sends the field values once right after setup, before the user has typed anything.
        submitNewPassword()
    }

    override fun showError(message: String) {
        submitNewPassword()
        super.showError(message)
    }

    override fun onStart() {
        super.onStart()
        // Start and registration are paired with the unregister in onStop, keeping the receiver
        // active only between the two callbacks.
        smsManagerLazy.value.start(this)
        val intentFilter = smsManagerLazy.value.filter
        registerReceiver(smsReceiver, intentFilter)
        smsReceiver.callback = SmsCodeCallback(5, this)
    }

    override fun onStop() {
        super.onStop()
        // Must stay paired with registerReceiver in onStart: unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(smsReceiver)
    }

    override fun getHost(): ToolbarHost {
        return ToolbarHost(
            target = binding.toolbar.root,
            item = ToolbarHomeItem.BACK_ARROW,
            title = getString(R.string.set_password_view_change_password_title)
        )
    }

    override val binding: PasswordForgotBinding
        get() = bindingLazy.value

    override val presenter: PasswordForgotPresenter
        get() = presenterLazy.value

    /**
     * Member extension, callable only in this activity's scope; it switches between the checked
     * and unchecked drawables.
     */
    fun ImageView.setCheckIcon(checked: Boolean) {
        setImageResource(if (checked) R.drawable.check_view else R.drawable.uncheck_view)
    }

    companion object
}

/*
 * Lets the user enter or confirm a QR value together with a phone number, then passes the submit
 * to the presenter. A non-blank "qr_param" extra hides the manual input group and switches the
 * title to confirmation; otherwise the manual-input title is shown. The continue button is
 * recomputed by updateContinueButton whenever the QR text changes or the loading view is toggled.
 * It is enabled only when isValid is true, the QR text is non-blank and nothing is loading.
 */
package me.sign.qrscan.manualinput

import android.os.Bundle
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarHomeItem
import mask.InputMaskState
import viewbinding.QrManualInputBinding
import qrmanual.QrManualInputPresenter
import qrmanual.QrPhoneMaskWatcher
import extensions.setClickListener
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import toolbar.ToolbarState

class QrManualInputActivity :
    BasePresenterActivity<QrManualInputBinding, QrManualInputPresenter>() {

    override val binding: QrManualInputBinding by lazy(LazyThreadSafetyMode.NONE) {
        QrManualInputBinding.inflate(layoutInflater)
    }

    override val presenter: QrManualInputPresenter by inject { parametersOf(this) }

    private val phoneMask: InputMaskState by lazy(LazyThreadSafetyMode.NONE) {
        InputMaskState.create()
    }

    /**
     * Nothing in this class assigns it, and it starts false, so the continue button stays disabled
     * until it is set to true and updateContinueButton runs again.
     */
    var isValid: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val qrParam = intent.getStringExtra("qr_param")
        // The manual input group is only needed when no QR value was passed in
        binding.qrGroup.isVisible = qrParam.isNullOrBlank()
        // The text is set before the doAfterTextChanged listener below is attached, so this
        // prefill does not recompute the button.
        binding.etQrInput.setText(qrParam ?: "")
        if (qrParam.isNullOrBlank()) {
            toolbarState?.setTitle(getString(R.string.qrManual_title_manualInput))
        } else {
            toolbarState?.setTitle(getString(R.string.qrManual_title_confirmation))
        }
        binding.etPhone.setText(intent.getStringExtra("phone_param") ?: "")
        // Focusing the phone field hides any previous error message.
        binding.etPhone.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) binding.errorTv.isVisible = false
        }
        binding.etQrInput.doAfterTextChanged {
            updateContinueButton()
        }
        QrPhoneMaskWatcher(this, phoneMask).installOn(binding.etPhone)
        binding.btnContinue.setClickListener {
            presenter.submit()
        }
    }

    override fun getHost(): ToolbarState =
        ToolbarState(findViewById(R.id.toolbar), ToolbarHomeItem.BACK_ARROW)

    /**
     * Example: with isValid true, QR text "abc" and no loading, the button is enabled. With QR
     * text "  " or while loading, it is disabled.
     */
    fun updateContinueButton() {
        with(binding) {
            btnContinue.isEnabled = isValid &&
                    !etQrInput.text.toString().isBlank() &&
                    !loadingView.isLoading()
        }
    }

    fun showError(stringRes: Int) {
        with(binding) {
            errorTv.isVisible = true
            errorTv.setText(stringRes)
        }
        // Showing an error also ends loading, which re-enables the button if the other conditions
        // hold.
        updateErrorVisibility(false)
    }

    /**
     * This toggles the loading view, not errorTv. It then recomputes the button because loading
     * state is one of its conditions.
     */
    fun updateErrorVisibility(visible: Boolean) {
        binding.loadingView.setVisible(visible)
        updateContinueButton()
    }
}

/*
 * A form where the user enters a QR value in emailInput and an optional phone number in
 * passwordInput, then submits both to the presenter. The "qr_param" and "phone_param" arguments
 * prefill the fields, and whether qr_param is blank picks the toolbar title and header visibility.
 * The submit button's enabled state is recomputed by updateSubmitButton after text edits, phone
 * focus changes, progress toggles and errors. The binding lives in a nullable field that is set in
 * onCreateView and cleared in clearBinding.
 */
package me.sign.ui.qrscan.manualinput

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import app.ui.binding.SignInBinding
import me.sign.R
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.MaskFormatWatcher
import qrinput.PhoneInputWatcher
import app.qrscan.QrManualInputPresenter
import app.work2.CipherSession
import app.certificate2.QrValidator
import util.setOnSafeClickListener

class QrManualInputFragment : BaseFragmentWithPresenter<SignInBinding, QrManualInputPresenter>() {
    private var binding: SignInBinding? = null
    /**
     * Set from outside this class and read only by updateSubmitButton. Assigning it does not
     * refresh the button, so updateSubmitButton or setProgressVisible must be called afterwards.
     */
    var canSubmit: Boolean = false
    override val presenter: QrManualInputPresenter by inject { parametersOf(this) }
    /**
     * A terminated mask with the predefined Russian phone slots, built lazily once and handed to
     * PhoneInputWatcher for the phone field.
     */
    private val phoneFormatter by lazy(LazyThreadSafetyMode.NONE) { MaskFormatWatcher(MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)) }

    fun setProgressVisible(visible: Boolean) {
        requireBinding().progressBar.setVisible(visible)
        updateSubmitButton()
    }

    fun updateSubmitButton() {
        val views = requireBinding()
        // All three conditions must hold. For example, with canSubmit true and valid QR text, a
        // visible progress bar still disables the button.
        views.submitButton.setEnabled(canSubmit && !QrValidator.isInvalid(views.emailInput.text.toString()) && !views.progressBar.isProgressShowing())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return SignInBinding.inflate(inflater, container, false).also { binding = it }.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val param = arguments?.getString("qr_param")
        requireBinding().apply {
            // A null, empty or whitespace-only qr_param all count as missing, and the header is
            // then shown.
            val isQr = param.isNullOrBlank()
            header.root.visibility = if (isQr) View.VISIBLE else View.GONE
            // Null becomes an empty string so the field never shows the text "null".
            emailInput.setText(param ?: "")
            if (param.isNullOrBlank()) {
                toolbarHolder?.setTitle(getString(R.string.qr_manual_input_title_phone))
            } else {
                toolbarHolder?.setTitle(getString(R.string.qr_manual_input_title_qr))
            }
            passwordInput.setText(arguments?.getString("phone_param") ?: "")
            // The listener ignores whether focus was gained or lost and refreshes the button on
            // both.
            passwordInput.onFocusChangeListener = View.OnFocusChangeListener { _, _ ->
                updateSubmitButton()
            }
            emailInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    updateSubmitButton()
                }
            })
        }
        PhoneInputWatcher(this, phoneFormatter).attach(requireBinding().passwordInput)
        requireBinding().submitButton.setOnSafeClickListener {
            val phone = requireBinding().passwordInput.text.toString()
            // A blank phone is sent as null. For example, "   " becomes null, while the QR text is
            // passed as typed.
            presenter.onSubmit(requireBinding().emailInput.text.toString(), if (phone.isBlank()) null else phone)
        }
    }

    override fun getToolbar(): CipherSession {
        return CipherSession(requireBinding().header.root, ToolbarHomeItem.BACK_ARROW)
    }

    override fun getBinding(): SignInBinding? = binding

    override fun observeViewModel(savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so the callback is removed with the view. System back takes
        // the same path as the toolbar arrow.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onToolbarHomeClick(ToolbarHomeItem.BACK_ARROW)
            }
        })
    }

    override fun onToolbarHomeClick(item: ToolbarHomeItem) {
        parentFragmentManager.popBackStack()
    }

    override fun clearBinding() {
        binding = null
    }

    fun showError(messageRes: Int) {
        val errorTv = requireBinding().emailText
        errorTv.visibility = View.VISIBLE
        errorTv.setText(messageRes)
        // Going through setProgressVisible both hides the progress bar and refreshes the submit
        // button, so it can be enabled again once the other conditions hold.
        setProgressVisible(false)
    }
}

/*
 * Runs a certificate chain check as soon as the view is created and shows it in a progress-dialog
 * layout. The CrtChainCheckViewModel is resolved with this fragment as its parameter and publishes
 * ViewState objects through viewState. Each state goes to renderState, and only a state that
 * carries an error changes the screen, through showFailure. The action button starts the check
 * again. Back presses are consumed while the view exists, and onResume pops the fragment off the
 * back stack when checkPending is true.
 */
package me.sign.ui.crtchaincheck

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.viewbinding.ViewBinding
import app.crtchaincheck.CrtChainCheckViewModel
import me.sign.core.storage.PrefsManager
import app.user.UserPinCodeHolder
import app.ui.binding.ProgressDialogBinding
import extensions.gone
import extensions.show
import me.sign.R
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.crtchaincheck.checker.CrtChainCheckFailedException
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class CrtChainCheckFragment : BaseFragmentWithPresenter<ProgressDialogBinding, CrtChainCheckViewModel>() {

    /**
     * When true, the next onResume removes this fragment from the back stack.
     */
    var checkPending = false

    val presenterLazy: Lazy<CrtChainCheckViewModel> = inject { parametersOf(this) }

    private val authLazy: Lazy<UserPinCodeHolder> = inject()

    private val prefsLazy: Lazy<PrefsManager> = inject()

    private var binding: ProgressDialogBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ProgressDialogBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onResume() {
        super.onResume()

        if (checkPending) {
            parentFragmentManager.popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A fixed suffix is appended to the localized title text.
        requireBinding().titleText.text = getString(R.string.crl_title) + " 2-4-11 (37831)"

        val viewState = presenterLazy.value.viewState
        // The subscription is made before the first startCheck call, so renderState is in place
        // when the check starts to publish states.
        viewState.subscribe { renderState(it) }

        requireBinding().actionButton.setOnClickListener {
            presenterLazy.value.startCheck()
        }

        // The check starts on its own; the button only repeats it.
        presenterLazy.value.startCheck()
    }

    override fun getPresenter(): CrtChainCheckViewModel {
        return presenterLazy.value
    }

    override fun getBinding(): ViewBinding? {
        return binding
    }

    /**
     * The callback is registered against viewLifecycleOwner, so it is removed when the view is
     * destroyed.
     */
    override fun observeViewModel(savedInstanceState: Bundle?) {
        // Back presses are consumed without navigating
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
            }
        })
    }

    /**
     * The code and the message go on separate lines: code 3 with message "x" gives "3 \n x". The
     * progress view stops, and the action button is removed, so the check can't be retried from
     * this screen.
     */
    fun showFailure(error: CrtChainCheckFailedException) {
        requireBinding().percentText.text =
            error.failureCode.toString() + " \n " + error.message
        requireBinding().progressView.hideProgress()
        requireBinding().actionButton.gone()
        requireBinding().messageText.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun clearBinding() {
        binding = null
    }

    private fun renderState(state: CrtChainCheckViewModel.ViewState) {
        // A state without an error is ignored; this screen has no separate rendering for progress
        // or success.
        state.error?.let(::showFailure)
    }
}

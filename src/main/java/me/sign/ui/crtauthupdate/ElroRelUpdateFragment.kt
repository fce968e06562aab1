/*
 * Shows a single action button with a progress view, and a tap asks the ElroRelPresenter to run
 * updateCertificate. When the presenter reports back through showMessage or showMessageRes,
 * dismissLoading runs first: it clears the PIN code held by UserPinCodeHolder and hides the
 * progress view and the keyboard, and only then does the base class show the message. The binding
 * is set in onCreateView and set to null again in clearBinding, so view access through
 * requireBinding belongs between those two calls.
 */
package me.sign.ui.crtauthupdate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.viewbinding.ViewBinding
import app.user.UserPinCodeHolder
import app.elrorel.ElroRelPresenter
import app.ui.binding.ButtonProgressBinding
import me.sign.ui.base.BaseFragmentWithPresenter
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import keyboard.hideKeyboard

class ElroRelUpdateFragment : BaseFragmentWithPresenter<ButtonProgressBinding, ElroRelPresenter>() {

    /**
     * Koin resolves the presenter lazily on the first read of value, and passes this fragment as
     * its parameter.
     */
    val presenterLazy: Lazy<ElroRelPresenter> = inject { parametersOf(this) }

    private val authLazy: Lazy<UserPinCodeHolder> = inject()

    private var binding: ButtonProgressBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // also stores the binding before root is returned, so getBinding returns it from this
        // point on.
        return ButtonProgressBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.getInt("NUMBER_WARNING", 0)

        requireBinding().actionButton.setOnClickListener { presenterLazy.value.updateCertificate() }
    }

    /**
     * Both message paths end the loading state first, so a message never appears over a running
     * progress view.
     */
    override fun showMessage(message: String) {
        dismissLoading()
        super.showMessage(message)
    }

    override fun showMessageRes(resId: Int) {
        dismissLoading()
        super.showMessageRes(resId)
    }

    override fun getPresenter(): ElroRelPresenter {
        return presenterLazy.value
    }

    override fun getBinding(): ViewBinding? {
        return binding
    }

    override fun onDestroy() {
        super.onDestroy()

        setFragmentResultListener("EXTRA_LAUNCHED_FOR_RAND_INIT") { _, _ -> }
    }

    override fun clearBinding() {
        binding = null
    }

    /**
     * Steps run in this order: the PIN code is cleared, then the progress view and keyboard are
     * hidden; requireActivity throws if the fragment is no longer attached.
     */
    fun dismissLoading() {
        authLazy.value.clearPinCode()
        requireBinding().progressView.hideProgress()
        requireActivity().hideKeyboard()
    }
}

/*
 * Runs the ESIA step of user confirmation, opened from the logout button of
 * UserConfirmationFragment. Save hides the expired image, shows the loading bar and asks the
 * presenter to start the confirmation; Cancel finishes the whole host activity. The "update_extra"
 * argument starts the confirmation without a tap. enableForm is the way back from the loading
 * state, and the presenter is injected with this fragment as its parameter.
 */
package me.sign.ui.confirmation.esia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.ui.binding.ProgressButtonBinding
import androidx.activity.result.contract.ActivityResultContracts
import app.jalvilia.EsiaConfirmationPresenter
import keyboard.KeyboardHelper
import me.sign.R
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import presenter.Presenter
import app.work2.CipherSession
import app.certificate2.ViewUtils

/**
 * Фрагмент с подтверждением пользователя Fragment with user confirmation
 * <p>
 * Fragment for confirmation of user identity
 */

class EsiaConfirmationFragment : BaseFragmentWithPresenter<ProgressButtonBinding, EsiaConfirmationPresenter>() {

    /**
     * Set in onCreateView, cleared in clearBinding and handed to the base class through
     * getBinding.
     */
    private var binding: ProgressButtonBinding? = null

    /**
     * The same presenter instance is returned from getPresenter.
     */
    private val presenterLazy: EsiaConfirmationPresenter by inject { parametersOf(this) }

    /**
     * Hides the loading bar, enables Cancel and unlocks keyboard input.
     */
    fun enableForm() {
        ViewUtils.hide(requireBinding().loading)
        requireBinding().btnCancel.isEnabled = true
        KeyboardHelper.unlockInput(requireActivity())
    }

    init {
        // Registration sits in init because registerForActivityResult must be called before the
        // fragment is created. The result callback does nothing.
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return ProgressButtonBinding.inflate(inflater, container, false).also { binding = it }.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Confirm swaps the error image for the loading bar and starts the confirmation.
        requireBinding().btnSave.setOnClickListener {
            requireActivity().runOnUiThread {
                ViewUtils.hide(requireBinding().expiredImage)
                ViewUtils.show(requireBinding().loading)
                presenterLazy.startConfirmation()
            }
        }
        requireBinding().btnCancel.setOnClickListener {
            // Finishing the activity closes every screen it hosts, not only this fragment.
            requireActivity().finish()
        }
        // With this argument the loading bar shows and the confirmation starts at once, without a tap.
        if (arguments?.getBoolean("update_extra", false) == true) {
            // Unlike the Save path, this one does not hide expiredImage.
            requireActivity().runOnUiThread { ViewUtils.show(requireBinding().loading); presenterLazy.startConfirmation() }
        }
    }

    override fun getToolbar(): CipherSession {
        // The toolbar title is fixed here, unlike in UserConfirmationFragment, where it depends on
        // an argument.
        return CipherSession(
            requireBinding().messageLayout.root,
            ToolbarHomeItem.BACK_ARROW,
            title = getString(R.string.user_confirmation_toolbar_title)
        )
    }

    override fun getPresenter(): Presenter {
        return presenterLazy
    }

    override fun getBinding(): ViewBinding? {
        return binding
    }

    override fun clearBinding() {
        binding = null
    }
}

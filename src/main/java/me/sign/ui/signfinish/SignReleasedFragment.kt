/*
 * Shows the screen after a signature is released. Both back presses and the resume button call
 * WebViewFragmentMsgProcessor.onClosingUpAction. When the view is created, UserPrefs is refreshed
 * with its own current state value.
 */
package me.sign.ui.signfinish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import core.UserPrefs
import databinding.ReleasedBinding
import org.koin.android.ext.android.inject
import timber.log.Timber
import utils.safeClickListener

class SignReleasedFragment : Fragment() {
    private val sessionManager: SessionManager by inject<SessionManager>()
    /**
     * The binding is inflated lazily once for each fragment instance and reused across view
     * recreation. It is not synchronized, so it must be read on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ReleasedBinding.inflate(layoutInflater) }
    companion object {
        const val ZERO = 0
    }
    private val viewModel: UserPrefs by inject<UserPrefs>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("onCreateView: SignReleasedFragment")
        super.onCreateView(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView: SignReleasedFragment")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.refresh(viewModel.currentState().value)
        // Tied to viewLifecycleOwner, so the callback goes away with the view.
        requireActivity().let { it.onBackPressedDispatcher.addCallback(viewLifecycleOwner) { WebViewFragmentMsgProcessor.Companion.onClosingUpAction() } }
        binding.btnResume.safeClickListener { WebViewFragmentMsgProcessor.Companion.onClosingUpAction() }
    }
}

/*
 * Shows a static information screen about scan errors, built from a lazily inflated binding. Both
 * its back button and the system back action pop the parent back stack to return to the previous
 * screen.
 */
package me.sign.ui.qrscan.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import databinding.QrScanErrorInfoBinding
import timber.log.Timber

class QRScanErrorInfoFragment : Fragment() {
    /**
     * The binding is inflated once per fragment instance on first access, and the same root is
     * returned if the view is recreated.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        QrScanErrorInfoBinding.inflate(
            layoutInflater
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view produced by the superclass is ignored and the binding root is used instead.
        return super.onCreateView(inflater, container, savedInstanceState).let {
            binding.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.d("onDestroyView QRScanErrorInfoFragment")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated QRScanErrorInfoFragment")
        binding.backButton.apply {
            setOnClickListener { parentFragmentManager.popBackStack() }
        }
        // The callback is tied to the view lifecycle and was added later, so it takes precedence
        // over the scanner's finish-activity callback only while this view exists.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    parentFragmentManager.popBackStack()
                }
            }
        )
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}

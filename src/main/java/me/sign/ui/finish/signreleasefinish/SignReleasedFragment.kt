/*
 * Shows a screen with a single button that acts as Back. When its view is created, it reads the
 * active user from UserPrefsRepository and calls removeAboutFetchCrt with that user's id. It then
 * registers FragmentBackCallback with argument 3 on the activity's dispatcher, tied to the view
 * lifecycle.
 */
package me.sign.ui.finish.signreleasefinish

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.certificate2.ViewUtils
import app.di.FragmentBackCallback
import app.signrelease.LazyInitializer
import app.ui.binding.ButtonImageTextBinding
import app.user.UserPrefsRepository
import org.koin.android.ext.android.get
import timber.log.Timber

class SignReleasedFragment : Fragment() {

    private val sharedState by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        LazyInitializer(this, 0).invoke()
    }

    /**
     * Inflated on first access with the fragment's layoutInflater, and the lazy keeps that one
     * instance for the fragment object, so every onCreateView call returns the same root view.
     */
    private val binding: ButtonImageTextBinding by lazy(LazyThreadSafetyMode.NONE) {
        ButtonImageTextBinding.inflate(layoutInflater)
    }

    private val viewModel: UserPrefsRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<UserPrefsRepository>()
    }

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
        val id = viewModel.requireActiveUser().id
        viewModel.removeAboutFetchCrt(id)

        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, FragmentBackCallback(3, this))
        // The button dispatches a back press, so it goes through the same callbacks as the system
        // Back gesture, including the one registered just above.
        ViewUtils.setClickListener(binding.button) { requireActivity().onBackPressedDispatcher.onBackPressed() }
    }
}

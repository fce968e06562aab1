/*
 * Shows either a wait layout or an error layout while registration is processed, and moves to
 * password setup when processing succeeds. Which layout is visible follows the view model's
 * progressState, checked both on view creation and on each ProcessingState or NotificationBinding
 * event. Buttons forward help, cancel, retry and change-data to the view model. A success event
 * with status APPROVED or CREATED pops this screen and opens PasswordSetFragment; any other status
 * shows an alert. Registration processing starts only when the arguments carry a non-blank
 * registration path.
 */
package me.sign.ui.registration_processor

import android.app.AlertDialog
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import databinding.FragmentRegistrationProcessorBinding
import app.error.EmptyParcelable
import app.error.UiEvent
import app.registration2.LoadingEvent
import app.authpin.FragmentTransactions
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import me.sign.R
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.passwordset.PasswordSetFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.registration2.NotificationBinding
import app.registration2.ProcessingState
import app.registration2.ProcessingSucceded
import app.registration2.RegistrationViewModel
import app.registration2.processRegistration
import me.sign.core.domain.remote.fetch.api_status.response.UserStatusDto
import timber.log.Timber

class RegistrationProcessorFragment :
    BaseFragmentWithViewModel<FragmentRegistrationProcessorBinding, EmptyParcelable, RegistrationViewModel>(
        R.layout.fragment_error_reg) {
    override fun getViewModel() = viewModelLazy

    private var binding: FragmentRegistrationProcessorBinding? = null

    private val viewModelLazy: RegistrationViewModel by viewModel()

    override fun getBinding(): FragmentRegistrationProcessorBinding? {
        return binding
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRegistrationProcessorBinding.inflate(inflater, container, false)
        // binding was assigned on the line above, so it is non-null here.
        return binding!!.root
    }

    override fun clearBinding() {
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to viewLifecycleOwner so it is removed with the view; back finishes the activity
        // instead of popping this fragment.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finish()
                }
            })

        // A recreated view is restored to the wait layout if processing is still running; a null
        // state keeps the layout defaults.
        val state = viewModelLazy.progressState.value
        if (state != null && state.isProcessing) {
            binding?.waitLayout?.root?.visibility = View.VISIBLE
            binding?.errorLayout?.visibility = View.GONE
        }

        binding?.run {
            // OR-ing keeps the existing paint flags and adds the underline.
            btnHelp.paintFlags = Paint.UNDERLINE_TEXT_FLAG or btnHelp.paintFlags
            waitLayout.tvStep2.text = getString(R.string.wait_step_2_text)
            waitLayout.tvStep1.text = getString(R.string.wait_step_1_text)
            btnHelp.setOnClickListener { viewModelLazy.onHelpClicked() }
            btnCancel.setOnClickListener { viewModelLazy.onCancelClicked() }
            btnRetry.setOnClickListener {
                // The error layout is hidden before retrying, so a later NotificationBinding is
                // needed to show it again.
                errorLayout.visibility = View.GONE
                viewModelLazy.retry()
            }
            btnChangeData.setOnClickListener {
                waitLayout.root.visibility = View.GONE
                viewModelLazy.changeData()
            }
        }
        handleRegistrationExtras()
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            is ProcessingSucceded -> {
                // Any status other than APPROVED or CREATED shows the dialog and leaves this
                // screen in place.
                if (event.user.status != UserStatusDto.APPROVED && event.user.status != UserStatusDto.CREATED) {
                    AlertDialog.Builder(requireActivity())
                        .setTitle(getString(R.string.common_google_play_services_unknown_issue_guide))
                        .setMessage(getString(R.string.unknown_error))
                        .setNeutralButton(R.string.got_it, null)
                        .show()
                } else {
                    // This screen is popped before the new fragment replaces the container.
                    parentFragmentManager.popBackStack()
                    val transaction = FragmentTransactions.beginAnimated(
                        parentFragmentManager,
                        R.anim.fade_in,
                        R.anim.fade_out,
                        R.anim.enter_from_left,
                        R.anim.exit_to_right
                    )
                    val fragment = PasswordSetFragment()
                    val bundle = Bundle()
                    // The SMS code argument is present but explicitly null.
                    bundle.putString("key_sms_code", null)
                    fragment.arguments = bundle
                    transaction.replace(R.id.container, fragment)
                    transaction.addToBackStack(null)
                    transaction.commit()
                }
            }
            is NotificationBinding -> {
                val state = viewModelLazy.progressState.value
                // A null state leaves both layouts unchanged, here and in the ProcessingState
                // branch below.
                if (state != null && !state.isProcessing) {
                    binding?.waitLayout?.root?.visibility = View.GONE
                    binding?.errorLayout?.visibility = View.VISIBLE
                }
            }
            is ProcessingState -> {
                val state = viewModelLazy.progressState.value
                if (state != null && state.isProcessing) {
                    binding?.waitLayout?.root?.visibility = View.VISIBLE
                    binding?.errorLayout?.visibility = View.GONE
                }
            }
            is LoadingEvent -> {}
            else -> super.onEvent(event)
        }
    }

    /**
     * An empty override makes exitApp do nothing on this fragment.
     */
    override fun exitApp() {

    }

    /** Starts registration handling when the arguments carry a non-blank registration path. */
    fun handleRegistrationExtras() {
        val args = arguments
        if (args != null) {
            val path = args.getString("EXTRA_REGISTRATION_PATH")
            // The path is only checked and logged; processRegistration is called without it, and
            // any exception it throws is logged by the handler.
            if (path != null && !path.isBlank()) {
                Timber.d("handle registration extras in StartFragment: $path")
                lifecycleScope.launch(CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
                    processRegistration()
                }
                return
            }
        }
        // Missing arguments and a null or blank path both end here with only a log entry.
        Timber.e("Empty bundle , wrong path")
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}

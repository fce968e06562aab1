/*
 * Shows the results of checking the user's data, with two buttons: one goes on to the next step
 * and the other finishes the activity. While the view is at least STARTED, the view model's state
 * is collected by SmevCheckCollector. Events from the base class arrive in onEvent, which turns
 * them into navigation calls. A navigation call made below STARTED is stored in onStoppedRunner
 * and runs on the next onResume. That slot holds one action, so a later deferred call replaces an
 * earlier one. handleKeyRequestsState picks the next screen from the active user's key requests
 * and released keys.
 */
package me.sign.ui.checkusersdata

import android.graphics.Paint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ButtonListProgressBinding
import checkusers.ui.CheckingDataAdapter
import app.checkusers.CheckUsersDataViewModel
import app.checkusers.CheckUsersNavigator
import checkusers.ErrorState
import checkusers.LoadingState
import app.checkusers.PaymentNeeded
import checkusers.RestartEvent
import checkusers.RetryEvent
import checkusers.ShowErrorEvent
import checkusers.SmevNeededEvent
import androidx.core.content.ContextCompat as ContextColors
import app.error.EmptyParcelable
import app.error.UiEvent
import app.keyrelease.ReleasedKeyStore
import app.selletor.check.SmevCheckCollector
import app.checkusers.CheckUsersResultListener
import android.widget.TextView
import kotlinx.coroutines.launch
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.base.BaseFragmentWithViewModel
import me.sign.ui.checksmev.SmevCheckFragment
import app.authpin.FragmentTransactions
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import keys.KeyRequestsViewModel
import app.credential.util.ErrorDialogHelper
import app.credential.util.FragmentResultHelper
import app.credential.util.SnackbarHelper

class CheckUsersDataFragment : BaseFragmentWithViewModel<ButtonListProgressBinding, EmptyParcelable, CheckUsersDataViewModel>(
    R.layout.button_list_progress_layout,
) {

    /**
     * This is the same instance that getViewModel hands to the base class, so base-class events
     * and the state collected below come from one view model.
     */
    private val checkUsersViewModel: CheckUsersDataViewModel by viewModel()

    companion object {
        const val DEFAULT_MODE = 0
    }

    val keyRequestsViewModel: KeyRequestsViewModel by inject()
    private val releasedKeysRepository: ReleasedKeyStore by inject()

    /**
     * Set in onCreateView and cleared in onDestroyView and clearBinding; requireBinding calls are
     * meant to run between those points.
     */
    var _binding: ButtonListProgressBinding? = null

    /** Действие, отложенное до перехода фрагмента в состояние STARTED. */
    var onStoppedRunner: (() -> Unit)? = null

    override fun getBinding(): ButtonListProgressBinding? = _binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = ButtonListProgressBinding.inflate(inflater, container, false)

        // _binding was assigned on the line above, so it is non-null here.
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Dropping the pending action means navigation queued for a view that is being destroyed
        // never runs on a later resume.
        onStoppedRunner = null
    }

    override fun onResume() {
        super.onResume()
        // The pending action is reset before it runs, so it runs only on the next resume.
        val runner = onStoppedRunner
        onStoppedRunner = null
        runner?.invoke()
    }

    override fun onStart() {
        super.onStart()
        // The navigation bar is white while the fragment is started; onStop sets it back to
        // textBlack.
        requireActivity().window.navigationBarColor = ContextColors.getColor(requireContext(), R.color.white)
    }

    override fun onStop() {
        super.onStop()
        requireActivity().window.navigationBarColor = ContextColors.getColor(requireContext(), R.color.textBlack)
    }

    /**
     * Закрывает экран, как только фрагмент окажется в состоянии STARTED.
     */
    fun closeApp() {
        val job: () -> Unit = { requireActivity().finish() }
        // Lifecycle states are ordered, so both STARTED and RESUMED run the job at once; CREATED,
        // INITIALIZED and DESTROYED defer it.
        if (lifecycle.currentState >= Lifecycle.State.STARTED) {
            job()
        } else {
            // The slot holds one action, so this replaces any navigation still waiting.
            onStoppedRunner = job
        }
    }

    /**
     * Only makes both buttons clickable again; nothing in this class makes them unclickable.
     */
    fun hideProgress() {
        requireBinding().progressView.hideProgress()
        requireBinding().button2.isClickable = true
        requireBinding().button.isClickable = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding().button2.apply {
            // The OR adds the underline bit and keeps the paint flags already set.
            paintFlags = requireBinding().button2.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        }

        val mainText = getString(R.string.process_time)
        val oftenText = getString(R.string.process_time_bold)
        val spannableMainText = SpannableString(mainText)

        // process_time must contain process_time_bold, or indexOf gives -1 and the span range is
        // invalid; e.g. "Takes up to 5 minutes" with "5 minutes" gives start 12 and end 21.
        val startPos = mainText.indexOf(oftenText)
        val endPos = startPos + oftenText.length

        // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the span does not take the
        // colour.
        spannableMainText.setSpan(
            ForegroundColorSpan(
                ContextColors.getColor(
                    requireContext(),
                    R.color.blackFons
                )
            ), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        requireBinding().root.findViewById<TextView>(R.id.subResultView).text = spannableMainText

        requireBinding().button2.setOnClickListener { openNextScreen() }
        // exitApp routes to closeApp, so a press that arrives below STARTED finishes the activity
        // on the next resume instead of at once.
        requireBinding().button.setOnClickListener { exitApp() }

        requireBinding().resultView.layoutManager = LinearLayoutManager(requireContext())
        requireBinding().resultView.adapter = CheckingDataAdapter()

        viewLifecycleOwner.lifecycleScope.launch {
            // The collection is cancelled on each stop and started again on each start, so the
            // collector runs only while the screen is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The collector fills the list from the user data and shows or hides progress.
                checkUsersViewModel.state.collect(SmevCheckCollector(1, this@CheckUsersDataFragment))
            }
        }
    }

    override fun exitApp() = closeApp()

    fun openNextScreen() {
        when {
            // If the active user already has SMEV results, the next screen is SmevCheckFragment;
            // otherwise it is the accelerometer screen, which gathers random input.
            !keyRequestsViewModel.requireActiveUser().smevResults.isNullOrEmpty() -> {
                val fragmentManager = parentFragmentManager
                val transaction = FragmentTransactions.beginAnimated(
                    fragmentManager,
                    R.anim.slide_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.slide_out
                )
                val fragment = SmevCheckFragment()
                // The pop is queued before this commit, so that manager's whole back stack is
                // cleared and the new screen becomes its only entry.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                transaction.replace(R.id.container, fragment)
                transaction.addToBackStack(null)
                transaction.commit()
            }

            else -> {
                val fragment = AccelerometerFragment()
                val bundle = Bundle()
                // The same key is used as the argument and as the result request key that the
                // listener below registers for.
                bundle.putBoolean("EXTRA_LAUNCHED_FOR_RAND_INIT", true)
                fragment.arguments = bundle
                FragmentTransactions.beginAnimated(
                    parentFragmentManager,
                    R.anim.slide_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.slide_out
                ).apply {
                    replace(R.id.container, fragment)
                    addToBackStack(null)
                    commit()
                }
                // Registered after the commit; the returned bytes seed the random generator, and
                // the QR code is then signed.
                FragmentResultHelper.setResultListener(this, "EXTRA_LAUNCHED_FOR_RAND_INIT", CheckUsersResultListener(this, 1))
            }
        }
    }

    override fun getViewModel(): CheckUsersDataViewModel {
        return checkUsersViewModel
    }

    override fun clearBinding() {
        _binding = null
    }

    override fun onEvent(event: UiEvent) {
        // ErrorState and RetryEvent both re-run handleKeyRequestsState; RestartEvent finishes
        // through closeApp; any type not listed falls through to the base class.
        when (event) {
            is ErrorState -> handleKeyRequestsState()
            is SmevNeededEvent -> {
                val job: () -> Unit = { CheckUsersNavigator.openSmev(this) }
                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    job()
                } else {
                    onStoppedRunner = job
                }
            }

            is LoadingState -> {
                val job: () -> Unit = { CheckUsersNavigator.openAddCard(this) }
                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    job()
                } else {
                    onStoppedRunner = job
                }
            }

            is RetryEvent -> handleKeyRequestsState()

            is PaymentNeeded -> {
                // The URL is copied out of the event so that a deferred job still opens this
                // event's URL.
                val url = event.url
                val job: () -> Unit = { CheckUsersNavigator.openPayment(this, url) }
                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    job()
                } else {
                    onStoppedRunner = job
                }

                // The listener (mode 0) is registered at once, even when the navigation to payment
                // has only been deferred.
                FragmentResultHelper.setResultListener(this, "EXTRA_LAUNCHED_FOR_RESULT", CheckUsersResultListener(this, 0))
            }
            is RestartEvent -> closeApp()
            is ShowErrorEvent -> ErrorDialogHelper.show(requireActivity())

            else -> {
                super.onEvent(event)
            }
        }
    }

    /**
     * Обработка стадий взаимодействия со списком заявок на выпуск ключа.
     */
    fun handleKeyRequestsState() {
        val user = keyRequestsViewModel.requireActiveUser()
        val keyRequestsBody = user.keyRequestsBody
        val keyRequestResponses = keyRequestsBody.keyRequests
        // The order matters: one request in ESIA_CONFIRM goes to SMEV before needConfirm is
        // checked, and only after both fail are the released keys examined.
        when {
            (keyRequestResponses.size == 1
                    && keyRequestResponses.single().status == KeyRequestStatusDto.ESIA_CONFIRM
                    )
                -> {
                val job: () -> Unit = { CheckUsersNavigator.openSmev(this) }
                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    job()
                } else {
                    onStoppedRunner = job
                }
            }

            user.needConfirm -> {
                val job: () -> Unit = { CheckUsersNavigator.openCheckGiveAccessScreen(this) }
                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    job()
                } else {
                    onStoppedRunner = job
                }
            }

            else -> {
                val id = user.id
                val keys = releasedKeysRepository.getReleasedKeysForUser(id)
                val keysNotEmpty = keys.isNotEmpty()
                // all() is true for an empty list, so allKeysHaveError is used below only together
                // with keysNotEmpty.
                val allKeysHaveError = keys.all { it.hasFailureInChain() }
                val keysSigned = keys.any { it.isSigned }
                when {
                    // Both branches make the same call, so setCheckPass(id, false) runs exactly
                    // when keys exist or requests to release exist; with neither, it is not
                    // called.
                    keysNotEmpty && !keysSigned -> {
                        keyRequestsViewModel.setCheckPass(id, false)
                    }

                    keysSigned || keyRequestsBody.hasRequestsToRelease -> {
                        keyRequestsViewModel.setCheckPass(id, false)
                    }
                }
                when {
                    // Example: three keys that all fail their chain, one of them signed, open
                    // AddRequest; the same keys with none signed show a snackbar and close; keys
                    // that do not all fail but include a signed one open DataCorrect.
                    allKeysHaveError && keysNotEmpty -> {
                        when {
                            keysSigned -> {
                                val job: () -> Unit = { CheckUsersNavigator.openAddRequest(this) }
                                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                                    job()
                                } else {
                                    onStoppedRunner = job
                                }
                            }
                            else ->
                                view?.also {
                                    SnackbarHelper.show(
                                        this,
                                        it,
                                        "Нет заявок на выпуск ключа",
                                    )
                                }.also { closeApp() }
                        }
                    }

                    keysSigned -> {
                        val job: () -> Unit = { CheckUsersNavigator.openDataCorrect(this) }
                        if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                            job()
                        } else {
                            onStoppedRunner = job
                        }
                    }

                    // Keys exist, none is signed, and not all of them fail, so the screen for a
                    // missing final certificate opens.
                    keysNotEmpty -> {
                        val job: () -> Unit = { CheckUsersNavigator.openNoFinalCertificate(this) }
                        if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                            job()
                        } else {
                            onStoppedRunner = job
                        }
                    }

                    keyRequestsBody.hasRequestsToRelease -> {
                        // first() needs a non-empty keyRequests list here; it takes the list's
                        // first entry, whatever its status.
                        val request = keyRequestResponses.first()
                        val requestId = request.id
                        // The id and the released key id are read now, so a deferred job shows the
                        // values from this call.
                        val keyId = request.releasedKeyId
                        val job: () -> Unit = {
                            CheckUsersNavigator.showRequestDetails(this, requestId, keyId, request)
                        }
                        if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                            job()
                        } else {
                            onStoppedRunner = job
                        }
                    }

                    else -> {
                        // No released keys and no requests to release: a snackbar is shown when
                        // the view exists, and closeApp runs either way.
                        view?.also {
                            SnackbarHelper.show(
                                this,
                                it,
                                "Нет выпущенных ключей\nНет заявок на выпуск ключа",
                            )
                        }
                            .also { closeApp() }
                    }
                }
            }
        }
    }
}

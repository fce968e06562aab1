/*
 * Drives the status-check screen. A collector started in onViewCreated feeds UiEvents into
 * onEvent, which resets the view and then polls again, navigates, opens a dialog or starts a new
 * key release, depending on the event. Repeated polling goes through a main-thread Handler that
 * reruns checkSmevStatus 10 s after an unfinished or failed check, and onDestroyView cancels it.
 * Navigation that arrives while the fragment is below STARTED is parked in pendingAction and
 * replayed once in onResume; only the latest parked action survives. handleKeyRequestStatus picks
 * the next step from the active user's key requests and released keys.
 */
package me.sign.ui.checksmev

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.auth.certstore.AuthCertificateStore
import app.ui.binding.MainContentBinding
import app.dialogs.ElroRelDialogs
import app.error.ErrorEventFromStringRes
import app.error.ThrowableErrorEvent
import app.error.UiEvent
import app.selletor.check.UiState
import app.ui.callbacks.ActionInvoker
import keyboard.hideKeyboard
import app.keyrelease.ReleasedKeyStore
import kotlinx.coroutines.launch
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import me.sign.core.domain.remote.fetch.api_status.response.SmevResultDto
import me.sign.core.storage.auth_certificate.RenewStarted
import me.sign.R
import me.sign.ui.accelscreen.AccelerometerFragment
import me.sign.ui.telberex.TelbeRexFragment
import me.sign.ui.base.BaseFragmentWithViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.user.UserPrefsRepository
import app.fragment.listener.CheckUsersDataFactory
import app.fragment.listener.FragmentActions
import app.selletor.check.CheckResultState
import app.selletor.check.CheckStatusCollector
import app.selletor.check.DependencyResolver
import app.selletor.check.JalviLiaState
import app.selletor.check.KeysCheckState
import app.selletor.check.PaymentNeededState
import app.selletor.check.RefreshState
import app.selletor.check.RestartState
import app.selletor.check.SmevCheckErrorState
import app.selletor.check.SmevCheckNavigationAction
import app.selletor.check.SmevCheckResultListener
import app.selletor.check.SmevStatus
import utils.FragmentUi
import app.selletor.check.SmevCheckViewModel
import app.selletor.check.StatusUpdatedState
import timber.log.Timber

class SmevCheckFragment :
    BaseFragmentWithViewModel<MainContentBinding, UiState, SmevCheckViewModel>(R.layout.main_content) {

    /**
     * Koin's sharedViewModel scopes the instance to the host activity, so other fragments of that
     * activity share it and it outlives this fragment's view.
     */
    private val smevCheckViewModel by sharedViewModel<SmevCheckViewModel>()

    override fun getViewModel(): SmevCheckViewModel = smevCheckViewModel

    /**
     * Set in onCreateView and nulled in onDestroyView and clearBinding; getBinding returns null
     * outside that window.
     */
    private var binding: MainContentBinding? = null

    override fun getBinding(): MainContentBinding? = binding

    // Navigation deferred until the fragment is resumed again
    var pendingAction: (() -> Unit)? = null

    /**
     * Optional helper: when set, onViewCreated lets it show its dialog over the binding, and
     * resetUi re-enables the action button only when it is a CheckUsersDataFactory.
     */
    var statusViewHelper: FragmentActions? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return MainContentBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // All three status icons start visible; resetUi runs at the start of every onEvent and
        // hides them again.
        requireBinding().apply {
            includedOne.imageView.visibility = View.VISIBLE
            includedTwo.imageView.visibility = View.VISIBLE
            includedThree.imageView.visibility = View.VISIBLE
        }
        statusViewHelper?.showDialog(requireBinding(), this@SmevCheckFragment)
        // Collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed and started afresh with each new view.
        viewLifecycleOwner.lifecycleScope.launch {
            CheckStatusCollector(this@SmevCheckFragment).collectStatus()
        }
    }

    /**
     * Runs before each event is handled, so the icons and action button are reset from whatever
     * the previous event left; it also hides the soft keyboard.
     */
    private fun resetUi() {
        requireBinding().apply {
            listOf(includedOne, includedTwo, includedThree).forEach { it.imageView.visibility = View.GONE }
            if (statusViewHelper is CheckUsersDataFactory) {
                actionButton.visibility = View.VISIBLE
                actionButton.isEnabled = true
            }
        }
        requireActivity().hideKeyboard()
    }

    /**
     * Posted with a 10 s delay after incomplete or failed checks; because the Handler uses the
     * main looper, checkSmevStatus runs on the main thread.
     */
    private val pollRunnable = Runnable { smevCheckViewModel.checkSmevStatus() }
    private val handler = Handler(Looper.getMainLooper())
    private val store: UserPrefsRepository by inject()

    private val keyStore: ReleasedKeyStore by inject()

    private val certificateStore: AuthCertificateStore by inject()

    /**
     * SYNCHRONIZED runs the DependencyResolver initializer at most once even when first accesses
     * race, then caches the result.
     */
    val stateLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyResolver(this, 3))

    val navigatorLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyResolver(this, 4))

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the queued poll so checkSmevStatus is not called after the view is gone; the null
        // token also removes every other callback and message on this handler.
        handler.removeCallbacks(pollRunnable)
        handler.removeCallbacksAndMessages(null)
        requireActivity().window.navigationBarColor =
            ContextCompat.getColor(requireContext(), R.color.white)
        binding = null
        // A parked navigation must not replay against a later view.
        pendingAction = null
    }

    override fun onResume() {
        super.onResume()
        // The action is copied and then cleared before it runs, so it runs at most once, and any
        // new action it parks is kept.
        val action = pendingAction
        pendingAction = null
        action?.invoke()
    }

    /**
     * Answers this base hook with a new status check, run now or deferred like the navigation
     * here.
     */
    override fun exitApp() {
        scheduleStatusCheck()
    }

    /**
     * Picks one step, and the first match wins: a single request in ESIA_CONFIRM leads to action
     * 1, needConfirm leads to action 6, and otherwise the released keys and requests decide.
     * Example: two keys that both have chain failures and neither signed give allKeysInvalid=true
     * and keyReleased=false, so only a snackbar and a new status check follow; one signed key with
     * no failures gives action 3.
     */
    private fun handleKeyRequestStatus() {
        val user = store.requireActiveUser()
        val requests = user.keyRequestsBody
        // The size == 1 test comes first, so first() cannot throw here.
        if (requests.keyRequests.size == 1 && requests.keyRequests.first().status == KeyRequestStatusDto.ESIA_CONFIRM) {
            val action: () -> Unit = { SmevCheckNavigationAction(this, 1)() }
            // At STARTED or RESUMED the action runs now; otherwise it is parked until onResume and
            // replaces any action already parked. The same pattern repeats below.
            if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                action()
            } else {
                pendingAction = action
            }
            return
        }
        if (user.needConfirm) {
            val action: () -> Unit = { SmevCheckNavigationAction(this, 6)() }
            if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                action()
            } else {
                pendingAction = action
            }
            return
        }
        val keys = keyStore.getReleasedKeysForUser(user.id)
        // isNotEmpty guards all(), which is true on an empty list; keysNotReleased likewise needs
        // at least one key.
        val allKeysInvalid = keys.isNotEmpty() && keys.all { it.hasFailureInChain() }
        val keyReleased = keys.any { it.isSigned }
        val keysNotReleased = keys.isNotEmpty() && !keyReleased
        val releaseCheck = requests.hasRequestsToRelease
        // Any key or pending request sets the user's check-pass flag to false before branching;
        // with no keys and no requests the flag is left as it is.
        if (keysNotReleased || keyReleased || releaseCheck) {
            store.setCheckPass(user.id, false)
        }
        // allKeysInvalid is tested before keyReleased, so signed keys whose chains all fail lead
        // to action 2, not 3.
        if (allKeysInvalid) {
            if (keyReleased) {
                val action: () -> Unit = { SmevCheckNavigationAction(this, 2)() }
                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    action()
                } else {
                    pendingAction = action
                }
            } else {
                // No navigation happens in this case; the screen keeps checking through
                // scheduleStatusCheck.
                view?.let { FragmentUi.showSnackbar(this, it, "Нет заявок на выпуск ключа") }
                scheduleStatusCheck()
            }
        } else if (keyReleased) {
            val action: () -> Unit = { SmevCheckNavigationAction(this, 3)() }
            if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                action()
            } else {
                pendingAction = action
            }
        } else if (keysNotReleased) {
            val action: () -> Unit = { SmevCheckNavigationAction(this, 5)() }
            if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                action()
            } else {
                pendingAction = action
            }
        } else if (releaseCheck) {
            // Only the first key request goes to the dialog, together with its id and released key
            // id.
            val request = requests.keyRequests.first()
            val requestId = request.id
            val releasedKeyId = request.releasedKeyId
            val action: () -> Unit = { ElroRelDialogs.show(parentFragmentManager, false, requestId, releasedKeyId, request, false) }
            if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                action()
            } else {
                pendingAction = action
            }
        } else {
            // Reached when there are no keys and no requests to release.
            view?.let {
                FragmentUi.showSnackbar(this, it, "Нет выпущенных ключей\nНет заявок на выпуск ключа")
            }
            scheduleStatusCheck()
        }
    }

    /**
     * Each event first runs resetUi; events not matched below go to the base implementation.
     */
    override fun onEvent(event: UiEvent) {
        resetUi()
        when (event) {
            is StatusUpdatedState -> {
                val status = event.status
                val smevResults: List<SmevResultDto?>? = status.smevResults
                if (smevResults != null) {
                    // A null entry maps to -1 before the comparison; a single non-successful
                    // result is enough to poll again in 10 s and stop here.
                    if (smevResults.any { (it?.resolveStatus() ?: -1) != SmevStatus.SUCCESS }) {
                        handler.postDelayed(pollRunnable, 10 * 1000L)
                        return
                    }
                    // All results succeeded, so any queued poll is cancelled before moving on.
                    handler.removeCallbacks(pollRunnable)
                    handler.removeCallbacksAndMessages(null)
                    Timber.d("SmevFragment: statusUpdated: все проверки пройдены")
                    val user = store.requireActiveUser()
                    // A renewal in progress takes priority over the telberex flag; when neither
                    // applies, a new auth release starts from scratch.
                    if (certificateStore.getReleaseStatus(user.id) is RenewStarted) {
                        val requestId = certificateStore.getReleaseStatus(user.id).requestId
                        resetUi()
                        ElroRelDialogs.show(parentFragmentManager, false, requestId, null, null, true)
                    } else if (user.telberex) {
                        val upgradeFragment = TelbeRexFragment()
                        // Tells TelbeRexFragment that the checks have already passed.
                        upgradeFragment.arguments = Bundle().apply { putBoolean("checks_passed", true) }
                        // Uses the same container and animations as startReleaseFromScratch; the
                        // back stack entry lets back return here.
                        parentFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                            .replace(2131362330, upgradeFragment)
                            .addToBackStack(null)
                            .commit()
                    } else {
                        startReleaseFromScratch()
                    }
                } else {
                    // Without a results list nothing is rescheduled, so polling stops until
                    // another event arrives.
                    Timber.e("Отсутствуют результаты смэвных проверок = $status")
                }
            }
            is SmevCheckErrorState -> {
                Timber.d("smev fragment: crt released")
                handleKeyRequestStatus()
            }
            is JalviLiaState -> {
                val action: () -> Unit = { SmevCheckNavigationAction(this, 1)() }
                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    action()
                } else {
                    pendingAction = action
                }
            }
            is CheckResultState -> {
                val action: () -> Unit = { SmevCheckNavigationAction(this, 4)() }
                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    action()
                } else {
                    pendingAction = action
                }
            }
            is KeysCheckState -> {
                handleKeyRequestStatus()
            }
            is PaymentNeededState -> {
                val result = event.url
                // Registering under this key replaces any earlier listener for it, and any result
                // delivered under the key is received and ignored.
                setFragmentResultListener("EXTRA_LAUNCHED_FOR_RESULT") { _, _ -> }
                val action: () -> Unit = { ActionInvoker(4, this, result)() }
                if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                    action()
                } else {
                    pendingAction = action
                }
            }
            is RefreshState -> {
                scheduleStatusCheck()
            }
            is RestartState -> {
                // Recreating the activity also destroys this view, which runs the handler and
                // pendingAction cleanup in onDestroyView.
                requireActivity().recreate()
            }
            is ErrorEventFromStringRes -> {
                showMessageRes(event.error)
                // Error events keep the poll loop alive with a retry after 10 s.
                handler.postDelayed(pollRunnable, 10 * 1000L)
            }
            is ThrowableErrorEvent -> {
                // The snackbar appears only when the throwable has a message and the view still
                // exists; the retry is posted either way.
                event.error.message?.let { errorMessage ->
                    view?.let {
                        FragmentUi.showSnackbar(this, it, errorMessage)
                    }
                }
                handler.postDelayed(pollRunnable, 10 * 1000L)
            }
            else -> super.onEvent(event)
        }
    }

    /**
     * Nulls the binding as onDestroyView does, but does not touch the handler or pendingAction.
     */
    override fun clearBinding() {
        binding = null
    }

    /**
     * Calls checkSmevStatus with no delay, unlike pollRunnable, and defers through pendingAction
     * when below STARTED.
     */
    private fun scheduleStatusCheck() {
        val action: () -> Unit = { smevCheckViewModel.checkSmevStatus() }
        if (lifecycle.currentState >= Lifecycle.State.STARTED) {
            action()
        } else {
            pendingAction = action
        }
    }

    fun startReleaseFromScratch() {
        Timber.d("smev fragment: release auth crt from scratch")
        val releaseFragment = AccelerometerFragment()
        // The boolean argument uses the same key as the result listener registered below.
        releaseFragment.arguments = Bundle().apply { putBoolean("EXTRA_LAUNCHED_FOR_RAND_INIT", true) }
        // commit() only schedules the transaction, so the result listener set just after it is in
        // place before AccelerometerFragment can deliver a result.
        parentFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
            .replace(2131362330, releaseFragment)
            .addToBackStack(null)
            .commit()
        // The seed bytes go on to a new auth key pair and the auth request (listener kind 1).
        setFragmentResultListener("EXTRA_LAUNCHED_FOR_RAND_INIT", SmevCheckResultListener(this, 1))
    }

    companion object {
        const val REQUEST_FLAG = 0
    }
}

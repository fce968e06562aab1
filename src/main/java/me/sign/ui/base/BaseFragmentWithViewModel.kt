/*
 * Base Koin-scoped fragment that links a BaseViewModel to the view. onCreateView gives the view
 * model a new CompositeDisposable, installs a back handler, forwards an optional parcelable
 * argument to the view model as an event, applies the update and notification flags and starts
 * observing. The view model's state is a queue of UiEvents that the observer drains into onEvent,
 * which subclasses extend. onViewCreated routes toolbar clicks to the view model, and
 * onDestroyView disposes the composite.
 */
package me.sign.ui.base

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import app.viewmodel.BaseViewModel
import androidx.viewbinding.ViewBinding
import app.di.IntentExtras
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.error.EmptyParcelable
import app.error.ErrorEventFromStringRes
import app.error.ErrorHandler
import app.error.ShowMessageEvent
import app.error.ShowStringResMessage
import app.error.ThrowableErrorEvent
import app.error.UiEvent
import app.toolbar.ToolbarClickHandler
import app.work2.CipherSession
import keyboard.hideKeyboard
import me.sign.ui.base.legacy.base.toolbar.ToolbarActionItem
import org.koin.androidx.scope.ScopeFragment
import timber.log.Timber
import update.UpdateChecker
import utils.FragmentUi
import viewext.ViewClicks

abstract class BaseFragmentWithViewModel<VB: ViewBinding, EXTRA, VM: BaseViewModel>(
    layoutId: Int
): ScopeFragment(layoutId) {

    private var updateChecker: UpdateChecker? = null

    var toolbarHolder: CipherSession? = null

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (updateChecker != null) {
            UpdateChecker.onActivityResult(requestCode, resultCode)
        }
    }

    /**
     * A fresh CompositeDisposable is set for every view because onDestroyView disposes the old
     * one, and a disposed composite disposes anything added to it at once.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (getViewModel() as BaseViewModel).disposables = CompositeDisposable()
        // Tied to the view lifecycle, so it goes away with the view. The default exitApp closes
        // this activity and those below it in the task that share its affinity.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = exitApp()
        })

        // From API 33 the IntentExtras helper reads the extra; below it, the deprecated untyped
        // getParcelable reads key extra_arg. Either way, a missing extra sends no event.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.let { args ->
                (IntentExtras.getExtraArgFragment(args) as EmptyParcelable?)?.let { extra ->
                    getViewModel().onEvent(extra)
                }
            }
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<EmptyParcelable>("extra_arg")?.let { extra ->
                getViewModel().onEvent(extra)
            }
        }
        if ((arguments?.getBoolean("extra_update_check", false)) == true) {
            Timber.d("проверяем нужно ли обновиться")
            updateChecker = UpdateChecker(requireActivity() as AppCompatActivity)
        }
        if ((arguments?.getBoolean("extra_notification_check", false)) == true) {
            Timber.d("проверяем нужно ли дать разрешения на уведомления")
            FragmentUi.requestNotificationPermission(this)
        }
        observeViewModel()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Keyboard, binding and toolbarHolder are dropped so nothing holds the old view, then the view
     * model's subscriptions are disposed; the next onCreateView installs a new composite.
     */
    override fun onDestroyView() {
        requireActivity().hideKeyboard()
        clearBinding()
        toolbarHolder = null
        val viewModel = getViewModel() as BaseViewModel
        if (!viewModel.disposables.isDisposed) {
            viewModel.disposables.dispose()
        }
        viewModel.disposables.clear()
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        updateChecker?.stop()
    }

    /**
     * Here toolbar home and action clicks go to the view model, not to fragment methods.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        toolbarHolder = getToolbar()?.apply {
            setOnHomeClick {
                getViewModel().onToolbarHomeClick(
                    it
                )
            }
            val onActionClick = { item: ToolbarActionItem ->
                getViewModel().onToolbarAction(
                    item
                )
            }
            // Found inside the toolbar's own view; with no view or no such button, action clicks
            // are not wired.
            val actionButton = (this.view as View?)?.findViewById<ImageButton>(2131361844)
            if (actionButton != null) {
                @Suppress("UNCHECKED_CAST")
                ViewClicks.setSafeOnClickListener(actionButton, ToolbarClickHandler(onActionClick as (Any?) -> Unit, this, 0))
            }
        }
    }

    /**
     * Open so a subclass can change what back does, for example make it a no-op.
     */
    open fun exitApp() = requireActivity().finishAffinity()

    open fun getToolbar(): CipherSession? = null

    abstract fun getViewModel(): VM

    abstract fun getBinding(): ViewBinding?

    abstract fun clearBinding()

    @Suppress("UNCHECKED_CAST")
    fun requireBinding(): VB = getBinding()!! as VB

    /**
     * Shows nothing when the fragment has no view.
     */
    fun showMessageRes(messageRes: Int) {
        val message = getString(messageRes)
        view?.let {
            FragmentUi.showSnackbar(this, it, message)
        }
    }

    open fun observeViewModel() {
        // Observed with the fragment, not its view, as lifecycle owner. A null queue ends the loop
        // at once, and poll runs only after isEmpty returned false.
        getViewModel().getState().observe(this) { queue ->
            // Every queued event is handled once and removed.
            while (queue?.isEmpty() == false) {
                onEvent(queue.poll()!!)
            }
        }
    }

    /**
     * ErrorHandler events reach onErrorEvent through their own handle callback; event types not
     * listed here are ignored.
     */
    open fun onEvent(event: UiEvent) {
        when (event) {
            is ErrorHandler -> event.handle { onErrorEvent(event) }
            is ShowMessageEvent -> view?.let {
                FragmentUi.showSnackbar(this, it, event.message)
            }
            is ShowStringResMessage -> showMessageRes(event.message)
        }
    }

    fun onErrorEvent(errorEvent: ErrorHandler) {
        when (errorEvent) {
            is ThrowableErrorEvent -> {
                // A throwable without a message shows nothing.
                errorEvent.error.message?.let { message ->
                    view?.let {
                        FragmentUi.showSnackbar(this, it, message)
                    }
                }
            }
            is ErrorEventFromStringRes -> showMessageRes(errorEvent.error)
        }
    }
}

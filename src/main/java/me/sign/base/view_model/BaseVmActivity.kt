/*
 * Base activity for screens driven by a BaseViewModel. onCreate sets the binding root as content,
 * passes an optional Parcelable extra to the view model, starts it and observes its event stream.
 * Events reach handleEvent, which covers errors and toast messages here and is extended by
 * subclasses. Resume, destroy and toolbar clicks are forwarded to the view model.
 */
package me.sign.base.view_model

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import appbar.ToolbarController
import me.sign.R
import timber.log.Timber
import update.UpdateChecker
import util.AppChecks
import viewmodel.AccelerometerState
import viewmodel.BaseViewModel
import viewmodel.ErrorEvent
import viewmodel.StringResError
import viewmodel.ThrowableError
import viewmodel.ToastMessage
import viewmodel.UiEvent

abstract class BaseVmActivity<VB : ViewBinding, EXTRA : AccelerometerState, VM : BaseViewModel> : AppCompatActivity() {

    abstract fun getBinding(): VB

    abstract fun getViewModel(): BaseViewModel

    var updateChecker: UpdateChecker? = null

    var presenterHost: ToolbarController? = null

    open fun getHost(): ToolbarController? = null

    /**
     * Default for ThrowableError: a generic long toast plus a log of the throwable; subclasses may
     * override it.
     */
    open fun onError(error: Throwable) {
        Toast.makeText(this, getString(R.string.error_strings_unknown_error), Toast.LENGTH_LONG).show()
        Timber.f(error)
    }

    fun handleErrorEvent(it: ErrorEvent) {
        when (it) {
            is ThrowableError -> {
                onError(it.error)
            }
            is StringResError -> {
                Toast.makeText(this, getString(it.stringId), Toast.LENGTH_LONG).show()
            }
        }
    }

    open fun observeState() {
        // Using this activity as the owner ties the subscription to its lifecycle.
        getViewModel().events().observe(this) { handleEvent(it) }
    }

    open fun handleEvent(e: UiEvent) {
        when (e) {
            is ErrorEvent -> {
                // The error is handled only through the event's handle block, not used directly.
                e.handle { handleErrorEvent(e) }
            }
            is ToastMessage -> {
                Toast.makeText(this, e.message, Toast.LENGTH_SHORT).show()
            }
            else -> { }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getBinding().root)

        // The extra is read under "extra_arg" and set before the view model's onCreate, so that
        // call can use it; if the extra is missing, nothing is set.
        intent.extras?.let { data ->
            data.getParcelable<EXTRA>("extra_arg")?.let { extra ->
                getViewModel().setExtra(extra)
            }
        }

        getViewModel().onCreate()
        // Observation starts after onCreate; LiveData hands its latest value to a new observer, so
        // an event posted during onCreate still arrives.
        observeState()

        if (intent.getBooleanExtra("extra_update_check", false)) {
            updateChecker = UpdateChecker(this)
        }
        if (intent.getBooleanExtra("extra_notification_check", false)) {
            AppChecks.checkNotifications(this)
        }

        // toolbar callbacks
        presenterHost = getHost()?.also { host ->
            host.setOnActionItemClickListener {
                getViewModel().onActionItemClick(it)
            }
            host.setOnHomeItemClickListener {
                getViewModel().onHomeItemClick(it)
            }
        }
    }

    /**
     * Final, so subclasses cannot bypass it; the static handler runs only when this activity
     * created a checker.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (updateChecker != null) {
            UpdateChecker.onActivityResult(requestCode, resultCode)
        }
    }

    override fun onResume() {
        super.onResume()
        // The view model resumes before the update checker does.
        getViewModel().onResume()
        updateChecker?.onResume()
    }

    override fun onDestroy() {
        Timber.a("onDestroy ${this::class.java.simpleName}")
        // The view model is torn down before the activity finishes its own destruction.
        getViewModel().onDestroy()
        super.onDestroy()
    }
}

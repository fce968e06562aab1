/*
 * Base fragment that ties a Presenter to the view lifecycle. onViewCreated attaches the view,
 * calls observeViewModel (by default a back handler), reads two argument flags that may create an
 * UpdateChecker or request notification permission, wires toolbar clicks to the overridable
 * handlers, and last calls onViewReady. onDestroyView hides the keyboard, clears the binding and
 * detaches. Subclasses supply the binding through getBinding and clearBinding, and the presenter
 * through one of three overridable routes. Attach and detach both go through getPresenter, so each
 * reaches whatever it returns at that moment.
 */
package me.sign.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.di.FragmentBackCallback
import app.toolbar.ToolbarClickHandler
import app.work2.CipherSession
import keyboard.hideKeyboard
import me.sign.ui.base.legacy.base.dialog.ChangeSystemTimeDialog
import me.sign.ui.base.legacy.base.toolbar.ToolbarActionItem
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import me.sign.ui.views.VpnNotifyView
import presenter.BaseView
import presenter.Presenter
import timber.log.Timber
import update.UpdateChecker
import utils.ContextConditions
import utils.DelayedActionState
import utils.FragmentUi
import viewext.ViewClicks

abstract class BaseFragmentWithPresenter<VB: ViewBinding, TPresenter> : Fragment(), BaseView {

    /**
     * Stays null unless the arguments carry extra_update_check as true; while null, activity
     * results are not forwarded and onStop has nothing to stop.
     */
    private var updateChecker: UpdateChecker? = null

    protected var toolbarHolder: CipherSession? = null

    /**
     * Lazy so resources, which need an attached host, are read on the first dpToPx call and not at
     * construction.
     */
    private val displayMetricsLazy = lazy { resources.displayMetrics }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The forwarding call goes to UpdateChecker itself, not the held instance; the field only
        // decides whether the call is made.
        if (updateChecker != null) {
            UpdateChecker.onActivityResult(requestCode, resultCode)
        }
    }

    final override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        clearBinding()
        super.onDestroy()
    }

    /**
     * Runs before super so the binding is cleared and the presenter detached while the fragment
     * still has its activity.
     */
    override fun onDestroyView() {
        requireActivity().hideKeyboard()
        clearBinding()
        getPresenter().detachView()
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        updateChecker?.stop()
    }

    /**
     * The presenter is attached first and gets onViewReady only after the flags and toolbar are
     * handled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getPresenter().attachView(this)
        observeViewModel(arguments)
        Timber.d("extra update check: args = ${arguments?.getBoolean("extra_update_check", false)}")
        if ((arguments?.getBoolean("extra_update_check", false)) == true) {
            updateChecker = UpdateChecker(activity as AppCompatActivity)
        }
        if ((arguments?.getBoolean("extra_notification_check", false)) == true) {
            FragmentUi.requestNotificationPermission(this)
        }
        toolbarHolder = getToolbar()?.apply {
            setOnHomeClick {
                onToolbarHomeClick(it)
            }
            val onActionClick = { item: ToolbarActionItem -> onToolbarAction(item) }
            // The action button is looked up inside the toolbar's own view; with no view or no
            // such button, action clicks are not wired.
            val actionButton = (this.view as View?)?.findViewById<ImageButton>(2131361844)
            if (actionButton != null) {
                @Suppress("UNCHECKED_CAST")
                ViewClicks.setSafeOnClickListener(actionButton, ToolbarClickHandler(onActionClick as (Any?) -> Unit, this, 0))
            }
        }
        getPresenter().onViewReady()
    }

    open fun observeViewModel(bundle: Bundle?) {
        // Tied to viewLifecycleOwner, so the callback is dropped with the view; an override that
        // skips super loses it.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, FragmentBackCallback(8, this))
    }

    open fun getToolbar(): CipherSession? = null

    open fun onToolbarHomeClick(item: ToolbarHomeItem) {
        if (item == ToolbarHomeItem.BACK_ARROW || item == ToolbarHomeItem.CLOSE) {
            parentFragmentManager.popBackStack()
        }
    }

    open fun onToolbarAction(item: ToolbarActionItem) {}

    /**
     * Subclasses give their presenter as this property, as providePresenter or as getPresenter.
     */
    open val presenter: Any?
        get() = null

    /**
     * The default chain is getPresenter to providePresenter to the presenter property cast to
     * Presenter; a subclass may override at any of the three levels.
     */
    open fun providePresenter(): Presenter = presenter as Presenter

    open fun getPresenter(): Presenter = providePresenter()

    abstract fun getBinding(): ViewBinding?

    abstract fun clearBinding()

    /**
     * Throws while getBinding returns null, that is before the subclass sets it or after
     * clearBinding.
     */
    @Suppress("UNCHECKED_CAST")
    fun requireBinding(): VB = getBinding()!! as VB

    final override fun aboutChangeSystemTimeDialog() = ChangeSystemTimeDialog().apply {
        this.show(this@BaseFragmentWithPresenter.parentFragmentManager, "ChangeSystemTimeDialog")
    }

    override fun showMessageRes(messageRes: Int) {
        val message = getString(messageRes)
        showMessage(message)
    }

    override fun showMessage(message: String) {
        view?.let {
            FragmentUi.showSnackbar(this, it, message)
        }
    }

    fun runWhenReady(block: ConstraintLayout.LayoutParams) {
        // Returns early with no context, when ContextConditions.isMet fails, or when
        // DelayedActionState.isDisabled is set. Otherwise, after 500 ms on the main thread, a new
        // VpnNotifyView is added to the binding's root with the given layout params, so the root
        // must be a ViewGroup.
        if (context?.let { ContextConditions.isMet(it) } != true || DelayedActionState.isDisabled) {
            return
        }

        getBinding()?.let {
            Handler(Looper.getMainLooper()).postDelayed({
                (it.root as ViewGroup).addView(VpnNotifyView(it.root.context, null), block)
            }, 500)
        }
    }

    /**
     * Scales by display density and truncates: 16 dp at density 2.0 gives 32, while 1 dp at
     * density 1.5 gives 1.5, which toInt makes 1.
     */
    fun dpToPx(dp: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        displayMetricsLazy.value
    ).toInt()
}

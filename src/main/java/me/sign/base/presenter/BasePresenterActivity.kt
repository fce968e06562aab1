/*
 * Base activity for presenter-driven screens using view binding. onCreate sets the binding root as
 * content and may start an update checker and a notification check, depending on intent flags. It
 * then hooks the toolbar clicks from getHost into overridable handlers and finally calls the
 * presenter's onCreate. BaseView callbacks for errors and the time dialog are met with toasts and
 * ChangeSystemTimeDialog, and activity results and resumes are forwarded to the update checker.
 */
package me.sign.base.presenter

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import appbar.ToolbarController
import me.sign.base.dialog.ChangeSystemTimeDialog
import me.sign.base.toolbar.ToolbarActionItem
import me.sign.base.toolbar.ToolbarHomeItem
import mvp.BaseView
import presenter.BasePresenter
import timber.log.Timber
import update.UpdateChecker
import util.AppChecks
import util.AppState

abstract class BasePresenterActivity<VB : ViewBinding, Presenter : BasePresenter> : AppCompatActivity(), BaseView {

    open fun getHost(): ToolbarController? = null

    abstract fun getBinding(): VB

    abstract fun getPresenter(): Presenter

    var updateChecker: UpdateChecker? = null

    private val displayMetrics: DisplayMetrics by lazy { resources.displayMetrics }

    var presenterHost: ToolbarController? = null

    /**
     * Uses the device density and truncates: at density 1.5, 3 dp gives 4.5 and returns 4.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), displayMetrics).toInt()
    }

    open fun onActionItemClick(actionItem: ToolbarActionItem) {

    }

    /**
     * BACK_ARROW and CLOSE both go back; MENU hits the else branch and does nothing.
     */
    open fun onHomeItemClick(homeItem: ToolbarHomeItem) {
        when (homeItem) {
            ToolbarHomeItem.BACK_ARROW -> onBackPressed()
            ToolbarHomeItem.CLOSE -> onBackPressed()
            else -> Unit
        }
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showToastRes(@StringRes stringResId: Int) {
        showToast(getString(stringResId))
    }

    /**
     * Both error callbacks end as a short toast.
     */
    override fun showErrorRes(errorText: Int) {
        showErrorMessage(getString(errorText))
    }

    override fun showErrorMessage(errorText: String) {
        showToast(errorText)
    }

    final override fun showChangeSystemTimeDialog() {
        ChangeSystemTimeDialog().show(
            supportFragmentManager,
            ChangeSystemTimeDialog.tag()
        )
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getBinding().root)

        // Launching intents opt in with boolean extras; without them no checker exists, and
        // onResume and onActivityResult skip it.
        if (intent.getBooleanExtra("extra_update_check", false)) {
            updateChecker = UpdateChecker(this)
        }
        if (intent.getBooleanExtra("extra_notification_check", false)) {
            AppChecks.checkNotifications(this)
        }

        // toolbar callbacks
        presenterHost = getHost()?.also { host ->
            host.setOnActionItemClickListener {
                onActionItemClick(it)
            }
            host.setOnHomeItemClickListener {
                onHomeItemClick(it)
            }
        }

        // Called last, so the content view and toolbar listeners exist when the presenter starts.
        getPresenter().onCreate()
    }

    override fun onResume() {
        super.onResume()
        updateChecker?.onResume()
    }

    override fun onDestroy() {
        Timber.a("onDestroy ${this::class.java.simpleName}")
        getPresenter().onDestroy()
        super.onDestroy()
    }

    /**
     * Runs the lambda on the main thread after 500 ms, only when AppChecks.isEnabled is true and
     * AppState.isShowing is false; otherwise it is dropped.
     */
    fun showDelayed(lambda: () -> Unit) {
        if (AppChecks.isEnabled(this) && !AppState.isShowing) {
            Handler(Looper.getMainLooper()).postDelayed({ lambda() }, 500)
        }
    }
}

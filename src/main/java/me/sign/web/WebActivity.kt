/*
 * Shows a web page in a web view, reading the URL, toolbar visibility, toolbar title and a closing
 * attribute from intent extras. The closing attribute picks the toolbar home icon in getHost. In
 * onCreate it falls back to REQUIRED_FORCIBLY_CLOSE and is handed to WebViewClientForClosing,
 * along with a callback that records lastUrl. Toolbar home clicks and system back presses both go
 * to showExitConfirmation. That method asks for confirmation only on the registration title and
 * otherwise finishes at once.
 */
package me.sign.web

import android.app.AlertDialog
import android.os.Build
import android.os.Bundle

import androidx.activity.addCallback
import androidx.core.view.isVisible

import databinding.ActivityWebBinding

import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarHomeItem

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import toolbar.ToolbarParams

import webview.WebPresenter
import webview.WebViewClientForClosing

class WebActivity : BasePresenterActivity<ActivityWebBinding, WebPresenter>() {

    /**
     * Created on first access without synchronization, so it must only be read from one thread.
     */
    override val binding: ActivityWebBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityWebBinding.inflate(layoutInflater)
    }

    /**
     * Koin resolves the presenter with this activity as its parameter, and createPresenter returns
     * that same instance.
     */
    override val presenter: WebPresenter by inject { parametersOf(this) }

    override fun createPresenter(): WebPresenter {
        return presenter
    }

    // Last URL reported by the web view client
    var lastUrl: String? = null

    @Suppress("DEPRECATION")
    override fun getHost(): ToolbarParams {
        // API 33 added the typed getSerializableExtra, and older versions need the deprecated
        // untyped call, hence the suppression.
        val serializable = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("extra_attribures_for_webview_closing", ClosingAttributesOfWebview::class.java)
        } else {
            intent.getSerializableExtra("extra_attribures_for_webview_closing")
        }
        // Any enum value in the extra gives a close icon, while a missing or non-enum extra gives
        // a back arrow.
        return ToolbarParams(
            findViewById(R.id.toolbar),
            if ((serializable as? ClosingAttributesOfWebview) != null) ToolbarHomeItem.CLOSE else ToolbarHomeItem.BACK_ARROW
        )
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val url = intent.getStringExtra("extra_url_param").orEmpty()
        // The toolbar stays hidden unless the extra is explicitly true.
        binding.toolbar.root.isVisible = intent.getBooleanExtra("extra_toolbar_visibility_param", false)
        binding.toolbar.title.text = intent.getStringExtra("extra_toolbar_title_param").orEmpty()
        val serializable = if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("extra_attribures_for_webview_closing", ClosingAttributesOfWebview::class.java)
        } else {
            intent.getSerializableExtra("extra_attribures_for_webview_closing")
        }
        // Unlike getHost, a missing extra here still yields REQUIRED_FORCIBLY_CLOSE, so the
        // toolbar can show a back arrow while this value is in use.
        val attributesOfClosing = serializable as? ClosingAttributesOfWebview ?: ClosingAttributesOfWebview.REQUIRED_FORCIBLY_CLOSE

        binding.webView.apply {
            settings.apply {
                javaScriptEnabled = true
                textZoom = 100
                setSupportZoom(true)
                builtInZoomControls = true
                // Pinch zoom stays available while the on-screen zoom buttons stay hidden.
                displayZoomControls = false
            }
            webViewClient = WebViewClientForClosing(attributesOfClosing, { lastUrl = it }, this@WebActivity)
            loadUrl(url)
        }

        // Back presses are treated as a toolbar back click, so they pass through the same exit
        // confirmation.
        onBackPressedDispatcher.addCallback(this) {
            onHomeItemClick(ToolbarHomeItem.BACK_ARROW)
        }
    }

    /**
     * The tapped item is ignored, and every home item leads to the exit flow.
     */
    override fun onHomeItemClick(item: ToolbarHomeItem) {
        showExitConfirmation()
    }

    fun showExitConfirmation() {
        val toolbarTitleParam = intent.extras?.getString("extra_toolbar_title_param")
        // The match is on the title text itself, so the dialog appears only when the passed title
        // equals the registration title string.
        if(toolbarTitleParam == resources.getString(R.string.start_view_registration_webview_title)){
            AlertDialog.Builder(this).apply {
                setTitle(resources.getString(R.string.start_view_alert_common_header))
                setMessage(resources.getString(R.string.start_view_registration_webview_exitAlertTitle))
                setPositiveButton(
                    resources.getString(R.string.start_view_registration_webview_exitAlertConfirmationTitle)
                ) { _, _ ->
                    finish()
                }
                // A null listener makes cancel simply dismiss the dialog and keep the page open.
                setNegativeButton(
                    resources.getString(R.string.start_view_registration_webview_exitAlertCancelTitle),
                    null
                )
            }.show()
        }
        else {
            finish()
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}

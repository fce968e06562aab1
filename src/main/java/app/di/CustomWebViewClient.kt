/*
 * Watches WebView traffic for the URL in closingAttributes and runs pendingAction when it is
 * reached, shows a retry view on main-frame load errors, and hands tel, mailto and registration
 * links to other screens. shouldInterceptRequest posts each match to the main thread, where it and
 * onPageFinished both go through runPendingAction, so postSubmitted and the other fields only
 * change on that thread. pendingAction must be assigned before a matching request or a finished
 * POST arrives.
 */
package app.di

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.isVisible
import androidx.core.content.ContextCompat
import me.sign.R
import me.sign.ui.registration_processor.RegistrationProcessorFragment
import me.sign.ui.web.ClosingAttributesOfWebView
import me.sign.ui.web.WebviewFragment
import timber.log.Timber

class CustomWebViewClient : WebViewClient() {
    var closingAttributes: ClosingAttributesOfWebView? = null
    /**
     * Being lateinit, calling this before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pendingAction: () -> Any?
    var webviewFragment: WebviewFragment? = null
    /**
     * Null means no POST is awaited; only a non-null value lets a POST destination match set this
     * true, and runPendingAction resets it to null after use.
     */
    var postSubmitted: Boolean? = null

    /**
     * The two checks are independent: a completed POST runs the action once, while a non-POST
     * destination runs it on every matching request.
     */
    fun runPendingAction(foundDestination: Boolean?) {
        if (postSubmitted == true) {
            pendingAction()
            postSubmitted = null
        }

        if (foundDestination == true &&
            closingAttributes?.requestMethod != "POST"
        ) {
            pendingAction()
        }

    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // A null url becomes the text "null" here.
        webviewFragment?.url = url.toString()

        // Null skips the destination check, so only a pending POST can fire at page end.
        runPendingAction(null)

        val fragment = webviewFragment
        if (fragment != null) {
            val arguments = fragment.arguments
            // Reads the expected content differently by API level: 33 and up use the IntentExtras
            // helper, older versions a safe-cast getSerializable.
            val expectedContent = if (arguments == null) {
                null
            } else if (Build.VERSION.SDK_INT >= 33) {
                IntentExtras.getExpectedContent(arguments) as PageContentType?
            } else {
                arguments.getSerializable("extra_expected_content") as? PageContentType
            }

            // For ADDITIONAL_ABOUT pages the header shows the page title, cut at the end, or empty
            // text when there is none.
            if (expectedContent == PageContentType.ADDITIONAL_ABOUT) {
                val binding = fragment.requireBinding()

                binding.header.labelText.apply {
                    ellipsize = TextUtils.TruncateAt.END
                    text = binding.webView.title.orEmpty()
                }
            }
        }

        super.onPageFinished(view, url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)

        // Connection-reset and HTTP/2 errors, and subresource errors, leave the page as it is.
        // Any other main-frame error swaps the WebView for the retry container.
        val isProtocolError = error?.description == "net::ERR_CONNECTION_RESET"
        val isHttp2Error = error?.description == "net::ERR_HTTP2_PROTOCOL_ERROR"
        when {
            isProtocolError || isHttp2Error || request?.isForMainFrame == false -> {
            }
            else -> {
                val fragment = webviewFragment ?: return
                val binding = fragment.requireBinding()

                // INVISIBLE keeps the WebView's layout space while the retry container is shown.
                binding.webView.visibility = View.INVISIBLE
                binding.container.isVisible = true

                val context = fragment.requireContext()
                var resourceId = R.drawable.primary_01_background_ripple
                binding.button.background = ContextCompat.getDrawable(context, resourceId)
                binding.button.setOnClickListener(ClickHandler(0, fragment))
            }
        }
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        val foundDestination =
            request?.url?.toString()?.contains(closingAttributes?.url ?: "") == true
        if (closingAttributes != null) {
            // This callback is not on the main thread, so the state change and action are posted
            // to the main looper.
            Handler(Looper.getMainLooper()).post {
                if (closingAttributes?.requestMethod == "POST" &&
                    foundDestination &&
                    this.postSubmitted != null
                ) {
                    this.postSubmitted = true
                }
                runPendingAction(foundDestination)
            }
        }

        // Always falls back to the default response, so requests are only observed here.
        return super.shouldInterceptRequest(view, request)
    }

    /** Open the url with the proper App. Phone, Mail */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val targetUrl = request.url.toString()
        // Returns true even without a fragment or dialer app, so the WebView never loads tel links
        // itself.
        if (targetUrl.startsWith("tel:")) {
            webviewFragment?.let {
                val intent = Intent(Intent.ACTION_DIAL).apply {
                    data = Uri.parse(targetUrl)
                }
                try {
                    it.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Timber.w(e)
                }
            }
            return true
        }
        // Uses contains, so "mailto:" anywhere in the URL matches.
        if (targetUrl.contains("mailto:")) {
            webviewFragment?.let {
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(targetUrl)
                }
                try {
                    it.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Timber.w(e)
                }
            }
            return true
        }
        if (targetUrl.contains("register/qr")) {
            val wantedPath = targetUrl.removePrefix("https://registry.example/register")
            webviewFragment?.apply {
                // Pops the current entry first, then adds the registration screen as a new
                // back-stack entry.
                parentFragmentManager.popBackStack()
                val registrationPath = "/register$wantedPath"
                val transaction = parentFragmentManager.beginTransaction()
                transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.pop_enter_from_left, R.anim.pop_exit_to_right)
                val registrationFragment = RegistrationProcessorFragment()
                val bundle = Bundle()
                bundle.putString("EXTRA_REGISTRATION_PATH", registrationPath)
                registrationFragment.arguments = bundle
                transaction.replace(2131362330, registrationFragment)
                transaction.addToBackStack(null)
                transaction.commit()
            }

            return true
        }

        // False lets the WebView load every other URL itself.
        return false
    }
}

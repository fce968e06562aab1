/*
 * Shows a web page in a WebView inside a fragment, set up from the fragment arguments: URL,
 * toolbar visibility and title, closing attributes and expected content. onViewCreated builds a
 * CustomWebViewClient that holds the closing attributes, a dismiss action and a reference to this
 * fragment, then loads the URL. onDestroyView undoes the window changes and strips those
 * references from the client. The toolbar home button calls handleBackNavigation, which asks for
 * confirmation only when the expected content is REGISTRATION. The window's inset handling and
 * status bar colour are changed when the view is created and set back when it is destroyed.
 */
package me.sign.ui.web

import android.app.AlertDialog
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import app.di.CustomWebViewClient
import app.di.ForwardingWrapper
import app.di.FragmentBackCallback
import app.di.PageContentType
import app.di.ScopeFactoryLambda
import app.di.WebviewDismissAction
import app.insets.InsetsPaddingListener
import app.insets.IsEdgeToEdgeManager
import app.providers.ProviderLambda
import app.ui.binding.WebPageBinding
import app.work2.CipherSession
import me.sign.R
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem

class WebviewFragment : BaseFragmentWithPresenter<WebPageBinding, ForwardingWrapper>() {
    /**
     * Non-null only between onCreateView and clearBinding; requireBinding and getToolbar depend on
     * that window.
     */
    private var binding: WebPageBinding? = null
    /**
     * Captured in onViewCreated and set back to null in onDestroyView.
     */
    @JvmField var parentManager: FragmentManager? = null
    /**
     * Built on the first getPresenter call under a synchronized lazy; getPresenter casts the
     * stored value to ForwardingWrapper.
     */
    private val presenterLazy: Lazy<Any?> = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ScopeFactoryLambda(0, this, WebviewDismissAction(this, 1)),
    )
    /**
     * Set from the "extra_url_param" argument in onViewCreated, or an empty string when it is
     * absent.
     */
    var url: String? = null
    /**
     * Kept so onDestroyView can reach the client and clear its references to this fragment.
     */
    private var webViewClient: CustomWebViewClient? = null
    private val isEdgeToEdgeManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        IsEdgeToEdgeManager()
    }

    override fun getBinding(): WebPageBinding? = binding

    override fun getPresenter(): ForwardingWrapper = presenterLazy.value as ForwardingWrapper

    /**
     * The home icon is CLOSE when the arguments carry closing attributes and BACK_ARROW otherwise;
     * it needs the binding, so it only works after onCreateView.
     */
    override fun getToolbar(): CipherSession {
        return CipherSession(
            requireBinding().header.root,
            when (getClosingAttributes()) {
                null -> ToolbarHomeItem.BACK_ARROW
                else -> ToolbarHomeItem.CLOSE
            },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = WebPageBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        parentManager = parentFragmentManager
        url = arguments?.getString("extra_url_param").orEmpty()
        requireBinding().header.apply {
            // The safe call makes this a nullable Boolean, so missing arguments and false both
            // give GONE.
            root.visibility = when (arguments?.getBoolean("extra_toolbar_visibility_param", false)) {
                true -> View.VISIBLE
                else -> View.GONE
            }
            labelText.text = arguments?.getString("extra_toolbar_title_param").orEmpty()
        }
        // When no attributes are passed, the client still gets REQUIRED_FORCIBLY_CLOSE (url
        // "close"), while getToolbar shows the back arrow for that case.
        val closingAttributes = getClosingAttributes() ?: ClosingAttributesOfWebView.REQUIRED_FORCIBLY_CLOSE
        requireBinding().webView.apply {
            settings.javaScriptEnabled = true
            // A text zoom of 100 percent stops the system font scale from enlarging the page text.
            settings.textZoom = 100
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            // Pinch zoom stays on while the on-screen zoom buttons are hidden.
            settings.displayZoomControls = false
            val client = CustomWebViewClient()
            client.closingAttributes = closingAttributes
            client.pendingAction = WebviewDismissAction(this@WebviewFragment, 0)
            client.webviewFragment = this@WebviewFragment
            client.postSubmitted = false
            this@WebviewFragment.webViewClient = client
            setWebViewClient(client)
            loadUrl(this@WebviewFragment.url.orEmpty())
        }
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // does not pile up when the view is recreated.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, FragmentBackCallback(0, this))
        // API 30+: draw behind the system bars and pad the content by the insets; older: resize for the keyboard
        binding?.let { binding ->
            val window = requireActivity().window
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window?.setDecorFitsSystemWindows(false)
                binding.root?.setOnApplyWindowInsetsListener(InsetsPaddingListener(binding))
            } else {
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
        // Set to white while the page is shown; onDestroyView sets it to transparent.
        activity?.window?.statusBarColor = Color.WHITE
    }

    override fun onToolbarHomeClick(item: ToolbarHomeItem) {
        handleBackNavigation()
    }

    /**
     * Reverses the window setup from onViewCreated before the view is torn down: system-window
     * fitting and the insets listener on API 30+, or ADJUST_PAN on older versions.
     */
    override fun onDestroyView() {
        binding?.let { binding ->
            val window = requireActivity().window
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                window?.setDecorFitsSystemWindows(true)
                binding.root?.setOnApplyWindowInsetsListener(null)
            } else {
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
            }
            window?.statusBarColor = Color.TRANSPARENT
        }
        activity?.window?.statusBarColor = Color.TRANSPARENT
        //reset webViewClient parameters
        webViewClient?.let { client ->
            parentManager = null
            // Swapping the action and clearing the fragment and attributes leaves the client
            // holding no reference to this destroyed fragment.
            client.pendingAction = ProviderLambda(8)
            client.webviewFragment = null
            client.closingAttributes = null
        }
        // super is called last, after the window and client have been reset.
        super.onDestroyView()
    }

    override fun clearBinding() {
        binding = null
    }

    /**
     * Uses the "extra_expected_content" argument; null or any value other than REGISTRATION pops
     * the back stack at once.
     */
    fun handleBackNavigation() {
        val content = arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getSerializable("extra_expected_content", PageContentType::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getSerializable("extra_expected_content") as? PageContentType
            }
        }
        if (content == PageContentType.REGISTRATION) {
            // "Yes" pops the back stack; "No" only closes the dialog and leaves the page open.
            AlertDialog.Builder(requireContext())
                .setTitle(getString(R.string.general_warning))
                .setMessage(getString(R.string.esia_interrupt_message))
                .setPositiveButton(getString(R.string.yes)) { _, _ -> parentFragmentManager.popBackStack() }
                .setNegativeButton(getString(R.string.no), null)
                .show()
        } else {
            parentFragmentManager.popBackStack()
        }
    }

    /**
     * Reads the arguments again on each call and returns null when there are no arguments or no
     * value under the key.
     */
    fun getClosingAttributes(): ClosingAttributesOfWebView? {
        return arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getSerializable("extra_attribures_for_webview_closing", ClosingAttributesOfWebView::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getSerializable("extra_attribures_for_webview_closing") as? ClosingAttributesOfWebView
            }
        }
    }

}

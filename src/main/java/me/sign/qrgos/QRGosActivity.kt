/*
 * Loads a link through the presenter and shows it on a screen with a toolbar and a WebView. In
 * onCreate the loading overlay and progress view are shown, then the presenter's repository API is
 * asked for a link. The response is mapped to its url and passed to onLinkLoaded, or the error is
 * passed to onLinkFailed, on the schedulers set by applySchedulers. The subscription is handed to
 * addDisposable. Back navigation walks WebView history before closing, and onError hides both
 * loading indicators before showing a toast.
 */
package me.sign.qrgos

import android.os.Bundle
import android.view.View
import databinding.ActivityQrGosBinding
import esia.QRGosPresenter
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarHomeItem
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import toolbarsetup.ToolbarConfig
import ui.LoadingOverlay
import utils.applySchedulers

class QRGosActivity : BasePresenterActivity<ActivityQrGosBinding, QRGosPresenter>() {

    /**
     * LazyThreadSafetyMode.NONE has no locking, so the binding must only be touched from one
     * thread, here the main thread.
     */
    override val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityQrGosBinding.inflate(layoutInflater) }
    private val presenterLazy = inject<QRGosPresenter> { parametersOf(this) }
    override val presenter by presenterLazy
    private val backHandler = { onBackPressed() }

    companion object {
    }

    private var pendingUrl: String? = null
    private val listener = { url: String -> pendingUrl = url }

    override fun getHost(): ToolbarConfig {
        return ToolbarConfig(
                findViewById<View>(R.id.toolbar),
                ToolbarHomeItem.BACK_ARROW,
                title = getString(R.string.identy_view_esia_button_title)
        )
    }

    /**
     * The back arrow goes through onBackPressed: WebView history first, then closing the screen.
     * Every other toolbar item is passed to the base class.
     */
    override fun onHomeItemClick(item: ToolbarHomeItem) {
        if (item == ToolbarHomeItem.BACK_ARROW) {
            backHandler()
        } else {
            super.onHomeItemClick(item)
        }
    }

    /**
     * This hides both indicators that onCreate shows, so a failed load does not leave the overlay
     * over the screen.
     */
    override fun onError(message: String) {
        binding.progressView.hide()
        LoadingOverlay.hide(this)
        showToast(message)
    }

    /**
     * This steps back through WebView history. When there is no history, super closes the
     * activity.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val qrGosPresenter = presenter
        // The presenter was built with parametersOf(this), so its view is expected to be this
        // activity; any other type makes this cast throw ClassCastException.
        val activity = qrGosPresenter.view as QRGosActivity
        LoadingOverlay.show(activity)
        activity.binding.progressView.show()
        qrGosPresenter.addDisposable(
                qrGosPresenter.repository.api.getGosLink()
                        .map { response -> response.url }
                        .applySchedulers()
                        .subscribe({ qrGosPresenter.onLinkLoaded(it) }, { qrGosPresenter.onLinkFailed(it) })
        )
    }
}

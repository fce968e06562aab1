/*
 * Ignores the result it is invoked with; when the presenter has a view, it launches
 * ReleaseRequestCoroutine for the request id in that fragment's view lifecycle scope.
 */
package app.certificate4

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment

/**
 * Success of the release begin: the request's certificate PDF is fetched for signing, while the
 * view is attached.
 */
class ReleaseCertificateCallback(
    private val presenter: ShowingCertificatePresenter,
    private val requestId: Int,
) : (Any?) -> Unit {
    /**
     * A null view skips the launch, and a launched coroutine is cancelled when the fragment's view
     * lifecycle is destroyed.
     */
    override fun invoke(p1: Any?) {
        (presenter.view as ShowingCertificateFragment?)?.let { fragment ->
            fragment.viewLifecycleOwner.lifecycleScope.launch(block = ReleaseRequestCoroutine(fragment, requestId))
        }
    }
}

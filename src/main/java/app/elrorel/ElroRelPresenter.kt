package app.elrorel

import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateRenewal
import app.presenter.BasePresenter
import app.sync2.FetchStatusRepository
import app.user.UserPrefsRepository
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Response
import me.sign.ui.crtauthupdate.ElroRelUpdateFragment

/**
 * Built by elroRelModule, which takes the view from the call parameters and the rest from Koin.
 */
class ElroRelPresenter(
    view: ElroRelUpdateFragment,
    val userPrefs: UserPrefsRepository,
    val authCrtPrefs: AuthCertificateStore,
    val renewCrt: AuthCertificateRenewal,
    val fetchStatusAndKeyRequests: FetchStatusRepository,
) : BasePresenter(view) {

    /**
     * The update button's action: renews the auth certificate (AuthCertificateRenewal.renewAuthKey)
     * while the screen's view is alive; request errors go to the base presenter's handling.
     */
    fun updateCertificate() {
        (view as ElroRelUpdateFragment).viewLifecycleOwner.lifecycleScope.launch {
            executeRequest(Dispatchers.IO) { renewCrt.renewAuthKey() as Response<*> }
        }
    }
}

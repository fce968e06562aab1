package app.elrorel

import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateRenewal
import app.presenter.BasePresenter
import app.sync2.FetchStatusRepository
import app.user.UserPrefsRepository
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
) : BasePresenter(view)

package app.elrorel

import app.auth.certstore.AuthCertificateStore
import app.auth.upgrade.AuthCertificateRenewal
import app.presenter.BasePresenter
import app.sync2.FetchStatusRepository
import app.user.UserPrefsRepository
import app.di.ClickHandler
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
     * The update button's action (ClickHandler kind 19): the user's status first, then ElroRelCallback
     * renews the auth certificate (authnew/) and routes by that status.
     */
    fun updateCertificate() = ClickHandler(19, view).onClick((view as ElroRelUpdateFragment).requireBinding().actionButton)
}

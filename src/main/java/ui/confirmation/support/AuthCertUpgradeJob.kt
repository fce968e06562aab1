package ui.confirmation.support

import user.details.UserDetails

class AuthCertUpgradeJob(
    private val presenter: UserConfirmationPresenter, private val userDetails: UserDetails
) {
    /**
     * An attached view is required, because view is dereferenced with !!. A null result means the
     * upgrade gave no user.
     */
    suspend fun run(): UserDetails? {
        return presenter.telbeRexCrtUseCase.upgrade(
            userDetails,
            presenter.pinCodeHolder.requirePinCode(),
            presenter.view!!.g0(),
            presenter::safeApiCall
        )
    }
}

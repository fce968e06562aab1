package ui.confirmation.support

import user.details.UserDetails

class AuthCertUpgradeJob(
    private val presenter: UserConfirmationPresenter, private val userDetails: UserDetails
) {
    /**
     * An attached view is required, because fragment is dereferenced with !!. A null result means the
     * upgrade gave no user.
     */
    suspend fun run(): UserDetails? {
        return presenter.telbeRexCrtUseCase.upgrade(
            userDetails,
            presenter.pinCodeHolder.requirePinCode(),
            presenter.fragment!!.requireContext(),
            presenter::executeRequest
        )
    }
}

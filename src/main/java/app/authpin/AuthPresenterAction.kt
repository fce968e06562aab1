/*
 * Saves the user through userPrefs and then returns it unchanged, so later steps in the chain see
 * the stored state; kind does not change this.
 */
package app.authpin

import user.details.UserDetails

/**
 * Mapper of AuthPresenter's user-state reload after a new auth key.
 * Kind 1 = store the reloaded user as the active user's state and hand it on.
 */
internal class AuthPresenterAction(val presenter: AuthPresenter, val kind: Int) : (UserDetails) -> UserDetails {
    override fun invoke(user: UserDetails): UserDetails {
        presenter.userPrefs.updateUser(user)
        return user
    }
}

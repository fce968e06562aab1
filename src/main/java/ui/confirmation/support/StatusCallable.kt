/*
 * Runs the presenter's status request for the stored user prefs. It throws NullPointerException
 * when the request yields null, and otherwise writes the result back before returning it, so the
 * caller gets what was stored.
 */
package ui.confirmation.support

import java.util.concurrent.Callable
import user.details.UserDetails

/**
 * Fetches the user's status for the confirmation check when no auth certificate file is kept, so the QR code
 * goes unsigned, and stores it as the active user's.
 */
class StatusCallable(private val presenter: UserConfirmationPresenter, private val kind: Int) : Callable<UserDetails> {
    override fun call(): UserDetails =
        presenter.fetchStatusAndKeyRequests.requestUserStatus(presenter.userPrefs)!!
            .also { presenter.userPrefs.updateUser(it) }
}

/*
 * Suspends until presenter.handleCrtUpgrade returns; neither the scope nor the stored user is read
 * here.
 */
package app.authpin

import kotlinx.coroutines.CoroutineScope
import user.details.UserDetails

/**
 * Routing for a user whose auth certificate is being renewed or upgraded: continues that work.
 */
internal class AuthRenewCoroutine(
    private val presenter: AuthPresenter,
    private val user: UserDetails,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        presenter.handleCrtUpgrade()
    }
}

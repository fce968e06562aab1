/*
 * Looks up a dependency in the scope KoinAccess.scopeOf returns for the fragment: mode 0 yields a
 * UserPrefsRepository, and any other mode yields an AuthCertificateStore.
 */
package ui.confirmation.support

import app.auth.certstore.AuthCertificateStore
import app.credential.util.KoinAccess
import app.user.UserPrefsRepository
import me.sign.ui.confirmation.UserConfirmationFragment

class PrefsLookup(
    val fragment: UserConfirmationFragment,
    val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (this.mode) {
            0 -> KoinAccess.scopeOf(fragment).get<UserPrefsRepository>(UserPrefsRepository::class, null, null)
            else -> KoinAccess.scopeOf(fragment).get<AuthCertificateStore>(AuthCertificateStore::class, null, null)
        }
    }
}

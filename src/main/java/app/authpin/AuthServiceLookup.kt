/*
 * Resolves one dependency from Koin through the fragment, picking the type by the kind fixed at
 * construction. A given instance therefore always returns the same service type.
 */
package app.authpin

import app.auth.certstore.AuthCertificateStore
import app.user.BlockedUsersStore
import app.user.PinCodeStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import me.sign.ui.authpinscreen.AuthFragment
import org.koin.android.ext.android.get

/**
 * Koin lookups of AuthFragment.
 * Kind 0 = PinCodeStore, 1 = UserPrefsRepository, 2 = AuthCertificateStore, 3 = UserPinCodeHolder,
 * any other kind = BlockedUsersStore.
 */
class AuthServiceLookup(val fragment: AuthFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val c = fragment
        // Any kind outside 0 to 3, negative values included, resolves BlockedUsersStore.
        return when (kind) {
            0 -> c.get<PinCodeStore>()
            1 -> c.get<UserPrefsRepository>()
            2 -> c.get<AuthCertificateStore>()
            3 -> c.get<UserPinCodeHolder>()
            else -> c.get<BlockedUsersStore>()
        }
    }
}

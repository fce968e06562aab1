/*
 * Supplies one dependency to the user-data check fragment, picked by mode. Modes 0 to 2 fetch
 * stores from Koin, and any other mode builds a ViewModelOwner with the fragment in both roles.
 * Callers receive Any and must cast it.
 */
package app.checkusers

import app.auth.certstore.AuthCertificateStore
import app.keyrelease.ReleasedKeyStore
import app.user.UserPrefsRepository
import me.sign.ui.checkusersdata.CheckUsersDataFragment
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ViewModelOwner

class DependencyProvider(
    private val fragment: CheckUsersDataFragment,
    private val mode: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (mode) {
            0 -> fragment.get<UserPrefsRepository>()
            1 -> fragment.get<ReleasedKeyStore>()
            2 -> fragment.get<AuthCertificateStore>()
            else -> ViewModelOwner.from(fragment, fragment)
        }
    }
}

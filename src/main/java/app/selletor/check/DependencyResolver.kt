package app.selletor.check

import app.auth.certstore.AuthCertificateStore
import app.credential.util.KoinAccess
import app.fragment.listener.CheckUsersDataFactory
import app.fragment.listener.ProfilesListFactory
import app.keyrelease.ReleasedKeyStore
import app.user.UserPrefsRepository
import me.sign.ui.checksmev.SmevCheckFragment

/**
 * The index picks which dependency is resolved from the fragment's scope when invoked. Any index
 * other than 0 to 4 resolves from the fragment's view model store instead.
 */
class DependencyResolver(private val fragment: SmevCheckFragment, private val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (index) {
            0 -> return KoinAccess.scopeOf(fragment).a(null, UserPrefsRepository::class, null)

            1 -> return KoinAccess.scopeOf(fragment).a(null, ReleasedKeyStore::class, null)

            2 -> return KoinAccess.scopeOf(fragment).a(null, AuthCertificateStore::class, null)

            3 -> return KoinAccess.scopeOf(fragment).a(null, ProfilesListFactory::class, null)

            4 -> return KoinAccess.scopeOf(fragment).a(null, CheckUsersDataFactory::class, null)

            else -> {
                val store = fragment.viewModelStore
                return fb.a_2(store, fragment)
            }
        }
    }
}

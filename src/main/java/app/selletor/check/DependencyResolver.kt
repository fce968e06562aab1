/*
 * Resolves one dependency for the SMEV check fragment, chosen by the index given at construction.
 * Indices 0 to 4 each fetch a different type from the fragment's Koin scope, and any other index
 * returns the fragment's view model. The result is untyped, so callers must cast it to the type
 * that matches their index.
 */
package app.selletor.check

import app.auth.certstore.AuthCertificateStore
import app.credential.util.KoinAccess
import app.fragment.listener.CheckUsersDataFactory
import app.fragment.listener.ProfilesListFactory
import app.keyrelease.ReleasedKeyStore
import app.user.UserPrefsRepository
import me.sign.ui.checksmev.SmevCheckFragment

class DependencyResolver(private val fragment: SmevCheckFragment, private val index: Int) : () -> Any? {

    override fun invoke(): Any? {
        // Negative indices and those above 4 also fall through to the view-model branch.
        when (index) {
            0 -> return KoinAccess.scopeOf(fragment).get<Any>(UserPrefsRepository::class, null, null)

            1 -> return KoinAccess.scopeOf(fragment).get<Any>(ReleasedKeyStore::class, null, null)

            2 -> return KoinAccess.scopeOf(fragment).get<Any>(AuthCertificateStore::class, null, null)

            3 -> return KoinAccess.scopeOf(fragment).get<Any>(ProfilesListFactory::class, null, null)

            4 -> return KoinAccess.scopeOf(fragment).get<Any>(CheckUsersDataFactory::class, null, null)

            else -> {
                val store = fragment.viewModelStore
                return fragment.getViewModel()
            }
        }
    }
}

/*
 * Deferred lookup: each invocation resolves the dependency again from the Koin container of app,
 * with index choosing the type and no qualifier or parameters.
 */
package auth.timeout

import app.auth.certstore.AuthCertificateStore
import app.certificate2.KoinProvider
import me.sign.core.storage.PrefsManager
import app.user.UserPrefsRepository
import me.sign.app.App

class AuthServiceLocator(val app: App, val index: Int) : () -> Any {
    override fun invoke(): Any {
        // Index 0 gives UserPrefsRepository and 1 gives AuthCertificateStore. Any other value
        // gives PrefsManager.
        return when (index) {
            0 -> KoinProvider.getKoin(app).get(UserPrefsRepository::class, null, null)
            1 -> KoinProvider.getKoin(app).get(AuthCertificateStore::class, null, null)
            else -> KoinProvider.getKoin(app).get(PrefsManager::class, null, null)
        }
    }
}

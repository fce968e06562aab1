package app.release

import app.credential.util.KoinAccess
import app.user.UserPrefsRepository
import app.auth.certstore.AuthCertificateStore
import app.keyrelease.ReleasedKeyStore
import app.owner.StoreOwnerHolder
import me.sign.ui.releasewaiting.ReleaseWaitingFragment

/**
 * Resolves the fragment's injected dependencies (kinds 0 to 2) or, for any other [kind],
 * wraps the fragment's view model store.
 */
internal class LazyDependencyLookup(
    val kind: Int,
    val fragment: ReleaseWaitingFragment,
) : () -> Any? {
    override fun invoke(): Any? {
        // Each call resolves afresh from the fragment's scope. Kinds 0, 1 and 2 return
        // UserPrefsRepository, AuthCertificateStore and ReleasedKeyStore.
        return when (kind) {
            0 -> KoinAccess.scopeOf(fragment).resolve(null, UserPrefsRepository::class, null)

            1 -> KoinAccess.scopeOf(fragment).resolve(null, AuthCertificateStore::class, null)

            2 -> KoinAccess.scopeOf(fragment).resolve(null, ReleasedKeyStore::class, null)

            else -> {
                // The fragment supplies both the store owner and its view model store, so the
                // holder pairs values from one object.
                val storeOwner = fragment
                val viewModelStore = storeOwner.viewModelStore
                StoreOwnerHolder(viewModelStore, storeOwner)
            }
        }
    }
}

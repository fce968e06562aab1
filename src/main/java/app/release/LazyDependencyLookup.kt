package app.release

import app.user.UserPrefsRepository
import app.auth.certstore.AuthCertificateStore
import app.keyrelease.ReleasedKeyStore
import me.sign.ui.releasewaiting.ReleaseWaitingFragment
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ViewModelOwner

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
            0 -> fragment.get<UserPrefsRepository>()

            1 -> fragment.get<AuthCertificateStore>()

            2 -> fragment.get<ReleasedKeyStore>()

            else -> {
                // The fragment supplies both the store owner and its view model store, so the
                // holder pairs values from one object.
                val storeOwner = fragment
                val viewModelStore = storeOwner.viewModelStore
                ViewModelOwner(viewModelStore, storeOwner)
            }
        }
    }
}

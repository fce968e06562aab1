/*
 * Supplies fragment dependencies on demand, chosen by mode. Mode 0 resolves UserPrefsRepository
 * and mode 1 resolves PinCodeStore from the fragment's Koin scope. Any other mode wraps the
 * fragment's ViewModelStore and the fragment itself in a ViewModelOwner.
 */
package profiles

import androidx.lifecycle.ViewModelStore
import app.credential.util.KoinAccess
import app.user.PinCodeStore
import app.user.UserPrefsRepository
import org.koin.androidx.viewmodel.ViewModelOwner
import kotlin.jvm.internal.Lambda
import me.sign.ui.profiles_list.view.ProfilesListFragment

class ProfilesLazyFactory(
        val fragment: ProfilesListFragment,
        val mode: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (mode) {
            // Resolves with no qualifier and no parameters.
            0 -> KoinAccess.scopeOf(fragment).get<UserPrefsRepository>(UserPrefsRepository::class, null, null)
            1 -> KoinAccess.scopeOf(fragment).get<PinCodeStore>(PinCodeStore::class, null, null)
            else -> {
                val owner = fragment
                val viewModelStore: ViewModelStore = owner.viewModelStore
                // The fragment serves both as the store's source and as the owner.
                ViewModelOwner(viewModelStore, owner)
            }
        }
    }
}

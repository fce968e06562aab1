/*
 * Resolves one dependency from the activity's Koin container, chosen by index. Implementing
 * Function0 lets it serve as a zero-argument supplier.
 */
package app.lifecycle

import app.auth.certstore.AuthCertificateStore
import app.fragments.FragmentHolder
import me.sign.core.storage.PrefsManager
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import me.sign.ui.MainActivity
import org.koin.android.ext.android.getKoin

class ServiceLocatorLambda(
    val activity: MainActivity,
    val index: Int
) : Function0<Any?> {

    override fun invoke(): Any?  {

        // Indices 0 to 3 select PrefsManager, FragmentHolder, AuthCertificateStore and
        // UserPrefsRepository; any other index, negative included, yields UserPinCodeHolder. The
        // result is untyped, so callers cast it.
        return when (index) {

            0 -> activity.getKoin().get<Any?>(PrefsManager::class, null, null)

            1 -> activity.getKoin().get<Any?>(FragmentHolder::class, null, null)

            2 -> activity.getKoin().get<Any?>(AuthCertificateStore::class, null, null)

            3 -> activity.getKoin().get<Any?>(UserPrefsRepository::class, null, null)

            else -> activity.getKoin().get<Any?>(UserPinCodeHolder::class, null, null)
        }
    }
}

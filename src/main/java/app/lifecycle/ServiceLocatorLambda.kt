package app.lifecycle

import app.auth.certstore.AuthCertificateStore
import app.credential.util.KoinAccess
import app.fragments.FragmentHolder
import app.user.PrefsStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import me.sign.ui.MainActivity

/**
 * Resolves one Koin dependency chosen by index on each call. Any index above 3 yields
 * UserPinCodeHolder.
 */
class ServiceLocatorLambda(
    val activity: MainActivity,
    val index: Int
) : Function0<Any?> {

    override fun invoke(): Any?  {

        return when (index) {

            // Resolved with no qualifier and no parameters.
            0 -> KoinAccess.koin(activity)
                .resolve(null, PrefsStore::class, null)

            1 -> KoinAccess.koin(activity)
                .resolve(null, FragmentHolder::class, null)

            2 -> KoinAccess.koin(activity)
                .resolve(null, AuthCertificateStore::class, null)

            3 -> KoinAccess.koin(activity)
                .resolve(null, UserPrefsRepository::class, null)

            else -> KoinAccess.koin(activity)
                .resolve(null, UserPinCodeHolder::class, null)
        }
    }
}

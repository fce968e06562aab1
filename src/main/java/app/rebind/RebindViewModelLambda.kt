package app.rebind

import O2.a7_2
import app.auth.certstore.AuthCertificateStore
import app.di3.SettingsRepository
import app.user.UserPrefsRepository
import kotlin.jvm.internal.Lambda
import me.sign.ui.rebind.RebindFragment

internal class RebindViewModelLambda(
    private val fragment: RebindFragment,
    private val kind: Int
) :
    Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        // Each kind resolves one dependency from the fragment's scope: 0 gives settings, 1 gives
        // user prefs, and any other value gives the auth certificate store.
        return when (kind) {
            0 -> {
                a7_2.a(fragment).a(null, SettingsRepository::class, null)
            }

            1 -> {
                a7_2.a(fragment).a(null, UserPrefsRepository::class, null)
            }

            else -> {
                a7_2.a(fragment).a(null, AuthCertificateStore::class, null)
            }
        }
    }
}

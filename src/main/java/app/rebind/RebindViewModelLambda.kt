/*
 * Zero-argument lambdas that resolve a dependency through Koin's get on the fragment, chosen by
 * kind: 0 gives SettingsRepository, 1 gives UserPrefsRepository, and any other kind gives
 * AuthCertificateStore. The lookup happens at each call, not at construction.
 */
package app.rebind

import app.auth.certstore.AuthCertificateStore
import app.di3.SettingsRepository
import app.user.UserPrefsRepository
import kotlin.jvm.internal.Lambda
import me.sign.ui.rebind.RebindFragment
import org.koin.android.ext.android.get

internal class RebindViewModelLambda(
    private val fragment: RebindFragment,
    private val kind: Int
) :
    Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                fragment.get<SettingsRepository>()
            }

            1 -> {
                fragment.get<UserPrefsRepository>()
            }

            else -> {
                fragment.get<AuthCertificateStore>()
            }
        }
    }
}

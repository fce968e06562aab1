/*
 * Resolves one dependency from the fragment's Koin scope, chosen by caseIndex when invoked: 0
 * gives SettingsRepository, 1 CredentialStore, any other index UserPrefsRepository; each invoke
 * repeats the lookup.
 */
package app.passwordset

import app.credential.CredentialStore
import app.di3.SettingsRepository
import app.user.UserPrefsRepository
import me.sign.ui.passwordset.PasswordSetFragment
import org.koin.android.ext.android.get

internal class PasswordSetKoinResolver(private val fragment: PasswordSetFragment, private val caseIndex: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (caseIndex) {
            0 -> fragment.get<SettingsRepository>()
            1 -> fragment.get<CredentialStore>()
            else -> fragment.get<UserPrefsRepository>()
        }
    }
}

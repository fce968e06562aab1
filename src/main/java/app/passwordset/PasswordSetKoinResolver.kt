package app.passwordset

import app.credential.CredentialStore
import app.credential.util.KoinAccess
import app.di3.SettingsRepository
import app.user.UserPrefsRepository
import me.sign.ui.passwordset.PasswordSetFragment

/**
 * Resolves one dependency from the fragment's Koin container: 0 gives SettingsRepository, 1 gives
 * CredentialStore, and any other index gives UserPrefsRepository.
 */
internal class PasswordSetKoinResolver(private val fragment: PasswordSetFragment, private val caseIndex: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (caseIndex) {
            0 -> KoinAccess.koin(fragment).get(null, SettingsRepository::class, null)
            1 -> KoinAccess.koin(fragment).get(null, CredentialStore::class, null)
            else -> KoinAccess.koin(fragment).get(null, UserPrefsRepository::class, null)
        }
    }
}

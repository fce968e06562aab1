package app.passwordforgot

import app.credential.CredentialStore
import app.di3.SettingsRepository
import app.user.UserPrefsRepository
import me.sign.ui.passwordforgot.PasswordForgotFragment
import org.koin.android.ext.android.get

/**
 * Resolves the fragment's dependencies from Koin.
 *
 * @param fragment the fragment whose Koin scope is used
 * @see PasswordForgotFragment
 */
class PasswordForgotDependencies(
  @JvmField val fragment: PasswordForgotFragment,
  @JvmField val kind: Int,
) : () -> Any? {
  /**
   * Each call asks Koin again: kind 0 settings, 1 credentials, any other kind user prefs; get
   * throws when no definition exists.
   */
  override fun invoke(): Any? = when (kind) {
      0 -> fragment.get<SettingsRepository>()
    1 -> fragment.get<CredentialStore>()
    else -> fragment.get<UserPrefsRepository>()
  }
}

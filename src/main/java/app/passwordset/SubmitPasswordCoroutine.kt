/*
 * Casts the fragment's analytics to CredentialStore and saves the password and SMS code with
 * requireContext().
 */
package app.passwordset

import app.credential.CredentialStore
import me.sign.ui.passwordset.PasswordSetFragment

internal suspend fun submitPasswordCoroutine(fragment: PasswordSetFragment, password: String, smsCode: String) {
    (fragment.analytics as CredentialStore).saveCredentials(password, smsCode, fragment.requireContext())
}

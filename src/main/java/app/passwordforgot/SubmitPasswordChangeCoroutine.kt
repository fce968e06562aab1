/*
 * Builds a suspend block that, once launched, takes the CredentialStore from the fragment's lazy
 * analytics field and saves the password and phone. requireContext throws if the fragment is
 * detached by then.
 */
package app.passwordforgot

import app.credential.CredentialStore
import kotlinx.coroutines.CoroutineScope
import me.sign.ui.passwordforgot.PasswordForgotFragment

fun submitPasswordChange(
  fragment: PasswordForgotFragment,
  pass: String,
  phone: String?,
): suspend CoroutineScope.() -> Unit = {
        ((fragment.analytics as Lazy<*>).value as CredentialStore).saveCredentials(pass, phone, fragment.requireContext())
}

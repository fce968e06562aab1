/*
 * Bundles the user prefs, document API, key signer and PIN holder as fixed references in one
 * object.
 */
package app.deps

import signing.KeySigner
import app.remote.api.DocumentApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository

class ServiceHolder(
    val userPrefs: UserPrefsRepository,
    val api: DocumentApi,
    val sqrGenerator: KeySigner,
    val pinCodeHolder: UserPinCodeHolder
)

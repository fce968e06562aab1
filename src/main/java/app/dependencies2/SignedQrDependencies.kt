/*
 * Groups a ModeratorApi, user prefs, a KeySigner and the PIN holder into one value with no logic.
 */
package app.dependencies2

import app.remote.api.ModeratorApi
import signing.KeySigner
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository

class SignedQrDependencies(val api: ModeratorApi, val userPrefs: UserPrefsRepository,
                           val signedQrGenerator: KeySigner, val pinCodeHolder: UserPinCodeHolder)

package app.dependencies

import app.remote.api.KeyApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import signing.KeySigner

/**
 * Plain holder: all four dependencies must be given at construction, none has a default.
 */
class DependencyBundle(
    val api: KeyApi,
    val userPrefs: UserPrefsRepository,
    val signedQrGenerator: KeySigner,
    val pinCodeHolder: UserPinCodeHolder
)

package app.dependencies

import app.remote.api.KeyApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import signing.KeySigner

/**
 * userPrefs is only a constructor parameter, not a property, so just three fields are readable.
 */
class ApiQrPinDependencies(
    val api: KeyApi,
    userPrefs: UserPrefsRepository,
    val signedQrGenerator: KeySigner,
    val pinCodeHolder: UserPinCodeHolder
)

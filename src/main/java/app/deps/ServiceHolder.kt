package app.deps

import app.crypto.KeySigner
import app.remote.api.DocumentApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository

/**
 * Bundles four dependencies so they can be passed around as one value.
 */
internal class ServiceHolder(
    val userPrefs: UserPrefsRepository,
    val api: DocumentApi,
    val sqrGenerator: KeySigner,
    val pinCodeHolder: UserPinCodeHolder
)

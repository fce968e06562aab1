package app.documents

import app.user.UserPrefsRepository
import app.remote.api.DecryptApi

/**
 * Pairs the decrypt API with the user preferences repository; no logic.
 */
class EncryptedFragmentDependencies(
    val api: DecryptApi,
    val userPrefs: UserPrefsRepository,
)

package app.documents

import app.user.UserPrefsRepository
import app.remote.api.KeyApi

/**
 * Pairs the key API with the user preferences repository; no logic.
 */
class FragmentDependencies(
    val api: KeyApi,
    val userPrefs: UserPrefsRepository,
)

package app.settings

import app.remote.api.DocumentApi
import app.user.PrefsStore
import app.user.UserPrefsRepository

/**
 * Holds the document API together with both preference stores; no behaviour of its own.
 */
class ApiPrefsHolder(
    val prefsManager: PrefsStore,
    val userPrefs: UserPrefsRepository,
    val api: DocumentApi
)

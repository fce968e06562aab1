package app.documents

import app.user.PrefsStore
import app.user.UserPrefsRepository
import app.remote.api.DocumentApi

/**
 * Groups both preference stores with the document API; holds no logic.
 */
class DocumentsDependencies(
    val prefsManager: PrefsStore,
    val userPrefs: UserPrefsRepository,
    val api: DocumentApi,
)

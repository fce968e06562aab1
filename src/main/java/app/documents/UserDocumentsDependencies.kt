package app.documents

import app.user.UserPrefsRepository
import app.remote.api.DocumentApi

/**
 * Same as DocumentsDependencies but without the PrefsManager; holds no logic.
 */
class UserDocumentsDependencies(
    val userPrefs: UserPrefsRepository,
    val api: DocumentApi,
)

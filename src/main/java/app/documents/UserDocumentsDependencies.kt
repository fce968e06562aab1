package app.documents

import app.user.UserPrefsRepository
import app.remote.api.DocumentApi

/**
 * Same as DocumentsDependencies but without the PrefsStore; holds no logic.
 */
class UserDocumentsDependencies(
    val userPrefs: UserPrefsRepository,
    val api: DocumentApi,
)

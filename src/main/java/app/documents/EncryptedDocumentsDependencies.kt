/*
 * Bundles the decrypt API with the user preferences repository; it holds no logic.
 */
package app.documents

import app.user.UserPrefsRepository
import app.remote.api.DecryptApi

class EncryptedDocumentsDependencies(
    val api: DecryptApi,
    val userPrefs: UserPrefsRepository,
)

/*
 * Bundles the prefs manager, the user preferences repository and the document API so they travel
 * together; it holds no logic.
 */
package app.documents

import me.sign.core.storage.PrefsManager
import app.user.UserPrefsRepository
import app.remote.api.DocumentApi

class DocumentsDependencies(
    val prefsManager: PrefsManager,
    val userPrefs: UserPrefsRepository,
    val api: DocumentApi,
)

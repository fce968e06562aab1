/*
 * Carries a DocumentApi, the prefs manager and user preferences as one value.
 */
package app.settings

import app.remote.api.DocumentApi
import me.sign.core.storage.PrefsManager
import app.user.UserPrefsRepository

class ApiPrefsHolder(
    val prefsManager: PrefsManager,
    val userPrefs: UserPrefsRepository,
    val api: DocumentApi
)

/*
 * Holds a SignApi together with user preferences and the prefs manager.
 */
package app.settings

import app.remote.api.SignApi
import me.sign.core.storage.PrefsManager
import app.user.UserPrefsRepository

class ApiPrefsBundle(
    val api: SignApi,
    val userPrefs: UserPrefsRepository,
    val prefsManager: PrefsManager
)

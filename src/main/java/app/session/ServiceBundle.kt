/*
 * Groups the prefs manager, user prefs repository and document API into one value that can be
 * passed around together.
 */
package app.session

import app.remote.api.DocumentApi
import me.sign.core.storage.PrefsManager
import app.user.UserPrefsRepository

class ServiceBundle(
    val prefsManager: PrefsManager,
    val userPrefs: UserPrefsRepository,
    val api: DocumentApi,
)

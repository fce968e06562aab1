/*
 * Bundles a UserApi with a PrefsManager and declares no behaviour of its own.
 */
package app.prefs

import app.remote.api.UserApi
import me.sign.core.storage.PrefsManager

class ApiPrefs(val api: UserApi, val prefsManager: PrefsManager)

/*
 * Bundles a UserApi and a PrefsManager so both travel together.
 */
package app.delegate

import app.remote.api.UserApi
import me.sign.core.storage.PrefsManager

class ApiPrefsHolder(
    val api: UserApi,
    val prefsManager: PrefsManager
)

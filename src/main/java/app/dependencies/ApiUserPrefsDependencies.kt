/*
 * Bundles a KeyApi and a UserPrefsRepository; it has no behaviour of its own.
 */
package app.dependencies

import app.remote.api.KeyApi
import app.user.UserPrefsRepository

class ApiUserPrefsDependencies(
    val api: KeyApi,
    val userPrefs: UserPrefsRepository
)

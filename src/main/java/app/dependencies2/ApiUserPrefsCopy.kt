/*
 * Holds the same two fields as ApiUserPrefs, as a separate type.
 */
package app.dependencies2

import app.remote.api.UserApi
import app.user.UserPrefsRepository

class ApiUserPrefsCopy(
    val api: UserApi,
    val userPrefs: UserPrefsRepository
)

/*
 * Pairs a UserApi with a UserPrefsRepository in one value.
 */
package app.dependencies2

import app.remote.api.UserApi
import app.user.UserPrefsRepository

class ApiUserPrefs(
    val api: UserApi,
    val userPrefs: UserPrefsRepository
)

package app.delegate

import app.remote.api.UserApi
import app.user.PrefsStore

/**
 * Keeps the user API and the prefs store together so they can be passed as one value.
 */
class ApiPrefsHolder(
    val api: UserApi,
    val prefsManager: PrefsStore
)

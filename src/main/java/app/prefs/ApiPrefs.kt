package app.prefs

import app.remote.api.UserApi
import app.user.PrefsStore

/**
 * Pairs the user API with the preference store; holds no logic itself.
 */
class ApiPrefs(val api: UserApi, val prefsManager: PrefsStore)

package app.session

import app.remote.api.DocumentApi
import app.user.PrefsStore
import app.user.UserPrefsRepository

/**
 * Groups the preference stores and the document API so they can be passed as one value.
 */
class ServiceBundle(
    val prefsManager: PrefsStore,
    val userPrefs: UserPrefsRepository,
    val api: DocumentApi,
)

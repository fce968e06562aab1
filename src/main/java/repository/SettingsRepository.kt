package repository

import app.remote.api.SignApi
import app.user.UserPrefsRepository

/**
 * Downloads one sign for RequestCallable kind 7 (as app.signs.SignDownloader).
 */
class SettingsRepository(val api: SignApi, val userPrefs: UserPrefsRepository) {}

package repository

import app.remote.api.SignApi
import app.user.UserPrefsRepository

/**
 * Downloads all signs of a document for RequestCallable kind 6 (as app.signs.AllSignsDownloader).
 */
class AccountRepository(val api: SignApi, val userPrefs: UserPrefsRepository) {}

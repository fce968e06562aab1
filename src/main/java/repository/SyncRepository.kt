package repository

import app.remote.api.SignApi
import app.user.UserPrefsRepository

/**
 * Fetches the sign list for RequestCallable's default branch (as app.signs.SignListFetcher).
 */
class SyncRepository(val api: SignApi, val userPrefs: UserPrefsRepository) {}

package repository

import app.remote.api.SignApi
import app.user.UserPrefsRepository

/**
 * Keeps SignApi and UserPrefsRepository private to this class.
 */
class AccountRepository(private val api: SignApi, private val userPrefs: UserPrefsRepository) {}

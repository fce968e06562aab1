/*
 * Reads the blocked and banned user ID sets from SharedPreferences under fixed keys, returning an
 * empty set when a key is absent or yields null.
 */
package app.user

import android.content.SharedPreferences

class BlockedUsersStore(
    val sharedPreferences: SharedPreferences
) {

    companion object {
        private const val BLOCKED_USERS_KEY = "BLOCKED_USERS_KEY"
        private const val BANNED_USERS_KEY = "BANNED_USERS_KEY"
    }

    fun getBlockedUsers(): Set<String> {
        return sharedPreferences.getStringSet(BLOCKED_USERS_KEY, emptySet<String>()) ?: emptySet()
    }

    fun getBannedUsers(): Set<String> {
        return sharedPreferences.getStringSet(BANNED_USERS_KEY, emptySet<String>()) ?: emptySet()
    }
}

package app.notification

import me.sign.core.storage.PrefsManager

/**
 * Keeps the PrefsManager that it was given at construction.
 */
class ViewedNotificationsStore(
    val prefsManager: PrefsManager,
)

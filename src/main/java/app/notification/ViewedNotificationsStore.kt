package app.notification

import app.user.PrefsStore

/**
 * Keeps the PrefsStore that it was given at construction.
 */
class ViewedNotificationsStore(
    val prefsManager: PrefsStore,
)

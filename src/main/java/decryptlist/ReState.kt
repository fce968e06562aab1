package decryptlist

import app.error.UiEvent

/**
 * State of the decrypt list's alarm icon: a released key with a certificate failure, and unread
 * app notifications.
 */
data class ReState(
    val hasViolationSafetyProblemsSessionData: Boolean,
    val hasNewAppNotifications: Boolean,
) : UiEvent

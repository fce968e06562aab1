package app.user

/**
 * Thrown by UserPrefsRepository.requireActiveUser when no stored user is active.
 */
class NoActiveUserException(message: String) : IllegalStateException(message)

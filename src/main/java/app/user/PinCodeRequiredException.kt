package app.user

/**
 * Thrown by UserPinCodeHolder.requirePinCode when no PIN code is held.
 */
class PinCodeRequiredException(message: String) : IllegalStateException(message)

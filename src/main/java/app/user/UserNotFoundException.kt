package app.user

/**
 * The user that an operation is for is not among the stored ones.
 */
class UserNotFoundException(message: String? = null) : Exception(message)

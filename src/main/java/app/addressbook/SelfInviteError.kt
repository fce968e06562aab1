package app.addressbook

/** A request can't be sent to the user's own phone. */
class SelfInviteError(message: String) : Exception(message)

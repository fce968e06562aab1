package app.addressbook

/**
 * The contacts can't be read: READ_CONTACTS is not granted.
 */
class ErrorNoContacts : Exception("no access to contacts")

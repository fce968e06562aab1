package addressbook

import app.error.UiEvent

/** Asks the address book to check the contacts permission again (and reload if granted). */
object Caller : UiEvent

/** The contacts could not be loaded. */
object LoadFailed : UiEvent

/** The device has no contacts to show. */
object ContactsEmpty : UiEvent

/** The contacts permission was refused. */
object PermissionDenied : UiEvent

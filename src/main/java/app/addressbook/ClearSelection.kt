package app.addressbook

/** Clicking the contact that is already selected clears the selection. */
object ClearSelection : RegistrationEvent()

package app.registration2

import app.addressbook.RegistrationEvent

/** Whether the registration check is still running. */
data class ErrorState(val isProcessing: Boolean)

/** The registration check has started. */
object ProcessingState : RegistrationEvent()

/** A step of the registration check failed; it may be tried again. */
object NotificationBinding : RegistrationEvent()

/** Loading that needs no change of the layouts. */
object LoadingEvent : RegistrationEvent()

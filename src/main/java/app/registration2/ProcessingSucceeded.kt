/*
 * Defines the event posted when registration processing succeeds, carrying the stored user's
 * details.
 */
package app.registration2

import app.addressbook.RegistrationEvent
import user.details.UserDetails

data class ProcessingSucceded(val user: UserDetails) : RegistrationEvent()

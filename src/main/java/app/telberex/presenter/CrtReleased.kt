/*
 * Registration event carrying the UserDetails that AuthPresenter.updateCrt posts after an upgrade.
 */
package app.telberex.presenter

import app.addressbook.RegistrationEvent
import user.details.UserDetails

data class CrtReleased(val user: UserDetails): RegistrationEvent()

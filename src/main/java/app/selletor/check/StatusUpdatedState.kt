/*
 * Event holding a UserDetails status. Equality and hashing go through that status alone, so they
 * follow UserDetails' own equals and hashCode.
 */
package app.selletor.check

import app.addressbook.RegistrationEvent
import user.details.UserDetails

class StatusUpdatedState(val status: UserDetails) : RegistrationEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StatusUpdatedState) return false

        if (status != other.status) return false

        return true
    }

    override fun hashCode(): Int {
        return status.hashCode()
    }

    override fun toString(): String {
        return "StatusUpdated(status=$status)"
    }
}

/*
 * Event holding a url. equals and hashCode use only the url, so two instances with equal urls are
 * interchangeable in sets and maps.
 */
package app.selletor.check

import app.addressbook.RegistrationEvent

class PaymentNeededState(val url: String) : RegistrationEvent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentNeededState) return false

        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        return url.hashCode()
    }

    override fun toString(): String {
        return "PaymentNeeded(url=$url)"
    }
}

/*
 * Registration event carrying the selected contacts, keyed by string in insertion order.
 */
package app.addressbook

import app.contacts.ContactItem

class SelectedContactsState(val selected: LinkedHashMap<String, ContactItem>): RegistrationEvent()

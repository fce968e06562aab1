/*
 * Registration event carrying a contact's optional name and its contact info.
 */
package app.addressbook

class ContactInfoState(val name: String?, val contactInfo: String): RegistrationEvent()

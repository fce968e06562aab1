/*
 * Identifies a contact by its contact info and an optional name.
 */
package app.contact

data class UnknownContact(
    val name: String?,
    val contactInfo: String
) : ContactKey()

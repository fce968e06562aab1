package app.contacts

/**
 * One phone or email of a device contact; localContact is the stored contact it matches, if any.
 */
data class ContactEntry(
    val name: String,
    val phone: String,
    val localContact: ContactDomain?
)

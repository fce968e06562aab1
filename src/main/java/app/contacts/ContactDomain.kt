package app.contacts

/**
 * A contact the server knows, with its keys.
 */
data class ContactDomain(
    val name: String,
    val phone: String,
    val email: String,
    val numbers: List<ContactItem>
)

/*
 * Contact row of name and contact info; toString prints SignMeContact.
 */
package app.contact

data class ContactItem(
    val name: String,
    val contactInfo: String
) : ContactKey() {

    override fun toString(): String {
        return "SignMeContact(name=$name, contactInfo=$contactInfo)"
    }
}

/*
 * Identifies a contact by item, phone, name, subtitle and two selection flags, and data-class
 * equality compares all six.
 */
package app.contact

import app.contacts.ContactItem

internal data class SignMeContactKey(
    val item: ContactItem,
    val phone: String,
    val name: String,
    val subtitle: String?,
    val selected: Boolean,
    val isSelectedDuplicate: Boolean
) : ContactKey()

/*
 * Immutable screen state; defaults hold only a section row, in start mode.
 */
package app.addressbook

import app.contact.ContactKey
import app.contact.SectionKey

data class AddressBookViewState(
	val items: List<ContactKey> = listOf(SectionKey),
	val canFinish: Boolean = false,
	val isLoading: Boolean = false,
	val isStart: Boolean = true,
)

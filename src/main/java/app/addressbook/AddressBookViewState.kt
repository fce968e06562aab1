package app.addressbook

import app.contact.ContactKey
import app.contact.SearchHeader

/**
 * Defaults describe the first screen: only the search header, marked as start.
 */
data class AddressBookViewState(
	val items: List<ContactKey> = listOf(SearchHeader),
	val canFinish: Boolean = false,
	val isLoading: Boolean = false,
	val isStart: Boolean = true,
)

/*
 * Drives an address-book picker screen. loadContacts fills the in-memory contact, recent and group
 * lists through ContactsUseCase. Each query pushed into queryRelay is then debounced and rebuilt
 * into a flat list of headers and rows, which is published on viewState. Selections live in
 * numbersByKey, keyed by phone and merged in by onEvent. statusByKey holds per-phone search
 * outcomes that decide the fallback row shown when nothing matches. All list building happens in
 * updateResults, which reads these shared collections and so shows only selections or a fallback
 * until loadContacts succeeds.
 */
package app.addressbook

import app.contacts.ContactDomain
import app.contacts.ContactEntry
import app.contacts.ContactItem as ContactNumber
import app.auth.upgrade.ContactsUseCase
import app.contact.ContactKey
import app.contact.ContactItem
import app.contact.TitleResKey
import app.contact.SectionKey
import app.contact.SignMeContactKey
import app.contact.UnknownContact
import app.contact.ButtonKey
import app.contact.TextResKey
import app.contact.AddKey
import app.contact.NoneKey
import app.rx.applySchedulers
import app.user.UserPrefsRepository
import app.viewmodel.BaseViewModel
import app.error.EmptyParcelable
import android.app.Application
import androidx.core.text.isDigitsOnly
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.subjects.BehaviorSubject
import me.sign.R
import me.sign.ui.addressbook.domain.SearchStatus
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class AddressBookViewModel(
	val contactsUseCase: ContactsUseCase,
	val userPrefs: UserPrefsRepository,
	application: Application,
) : BaseViewModel(application) {
	val viewState = MutableLiveData<AddressBookViewState>()

	val loadingState = MutableLiveData(true)

	val allContacts = ArrayList<ContactEntry>()

	val recentEntries = ArrayList<ContactEntry>()

	val contactGroups = ArrayList<ContactDomain>()

	val numbersByKey = LinkedHashMap<String, ContactNumber>()

	val statusByKey = LinkedHashMap<String, SearchStatus>()

	val selectedKeys = LinkedHashSet<String>()

	val queryRelay = BehaviorSubject.create<String>()

	/**
	 * Debouncing by 200 ms rebuilds the list only after typing pauses; an error is printed and
	 * ends the subscription, so later queries are ignored.
	 */
	init {
		val searchObservable =
			queryRelay.debounce(200, TimeUnit.MILLISECONDS)
				.applySchedulers()

		disposables.add(
			searchObservable.subscribe(
				{
					updateResults(it)
				}, {
					it.printStackTrace()
				}
			)
		)
		viewState.value = AddressBookViewState()
	}

	companion object {
		/**
		 * An all-digit string starting with 8 or 7 gets that digit swapped for +7, e.g.
		 * 89001234567 becomes +79001234567; anything else, including an empty string, is returned
		 * unchanged.
		 */
		fun normalizePhone(normalize: String) = if (
			normalize.isDigitsOnly()
			&& (normalize.startsWith('8') || normalize.startsWith('7'))
		) {
			normalize.replaceFirst(normalize.first().toString(), "+7")
		} else normalize

		/**
		 * A multi-word value matches if any space-separated word starts with the query, so "Ann
		 * Lee" matches "le"; an empty query matches everything.
		 */
		fun matchesQuery(value: String, query: String): Boolean = if (
			' ' in value
		) value.split(' ')
			.any { it.startsWith(query, ignoreCase = true) }
		else value.startsWith(
			query,
			ignoreCase = true,
		)

		/**
		 * Accepts an 11-digit phone in +7, 7 or 8 form, or an email-like address whose last part
		 * has 2 to 4 characters.
		 */
		val phoneOrEmailPattern: Pattern = Pattern.compile(
			"^((\\+7\\d{10})"
			+
			"|(7\\d{10})"
			+
			"|(8\\d{10}))"
			+
			"|([\\w-\\.]+@([\\w-]+\\.)+[\\w-]{2,4})"
			+
			"$",
		)
	}

	/**
	 * A later choice for the same phone replaces the earlier one; the rebuild uses an empty query
	 * so the selected section is shown.
	 */
	override fun onEvent(event: EmptyParcelable) {
		for ((k, v) in (event as SelectedContactsParcel).selected)
			numbersByKey[k] = v

		updateResults("")
	}

	fun updateResults(query: String) {
		val presets = recentEntries.filter {
			// Matches on a raw or +7-normalized phone substring, or on a name prefix.
			query in it.phone || normalizePhone(query) in it.phone
			|| matchesQuery(
				it.name,
				query,
			)
		}.map { UnknownContact(it.name, it.phone) }

		val contacts = ArrayList<ContactKey>()

		// Keeps the first entry per local phone; entries without a local contact collapse into one
		// and are skipped below.
		val result = allContacts.filter {
			query in it.phone || normalizePhone(query) in it.phone
			|| matchesQuery(
				it.name,
				query,
			)
		}.distinctBy { it.localContact?.phone }

		for (item in result) {
			item.localContact?.let { local ->
				val match = numbersByKey[local.phone]

				// A number is marked selected only when its key equals the one stored for this
				// phone.
				val list = local.numbers.map { number ->
					SignMeContactKey(
						item = number,
						selected = number.key == match?.key,
						phone = local.phone,
						name = number.name,
						subtitle = number.position,
						isSelectedDuplicate = false,
					)
				}

				contacts += ContactItem(item.name, item.phone)
				contacts += list
			}
		}

		// Only the first matching group contributes rows, unlike contacts and recent entries.
		val userGroup = contactGroups.find {
			query == it.phone
			|| normalizePhone(query) == it.phone
			|| query == it.email
			|| matchesQuery(it.name, query)
		}

		val values = if (userGroup == null) emptyList() else {
			val match = numbersByKey[userGroup.phone]

			userGroup.numbers.map { number ->
				SignMeContactKey(
					item = number,
					selected = number.key == match?.key,
					phone = userGroup.phone,
					name = number.name,
					subtitle = number.position,
					isSelectedDuplicate = false,
				)
			}
		}

		// Selected rows appear only while the query is empty.
		val selectedItems = if (query.isNotEmpty()) emptyList()
		else numbersByKey.map { (key, value) ->
			SignMeContactKey(
				phone = key,
				subtitle = value.position,
				item = value,
				name = value.name,
				isSelectedDuplicate = true,
				selected = true,
			)
		}

		// Sections follow the leading SectionKey in a fixed order (selected, contacts, recent,
		// groups), each with its title only when non-empty.
		val items: MutableList<ContactKey> = mutableListOf<ContactKey>(SectionKey)

		if (selectedItems.isNotEmpty()) {
			items.apply {
				this += (TitleResKey(R.string.SignMePhone))
				this += (selectedItems)
			}
		}

		if (contacts.isNotEmpty()) {
			items.apply {
				this += (TitleResKey(R.string.SignMeContacts))
				this += contacts
			}
		}

		if (presets.isNotEmpty()) {
			items.apply {
				this += (TitleResKey(R.string.Recent))
				this += (presets)
			}
		}

		if (values.isNotEmpty()) {
			items.apply {
				this += (TitleResKey(R.string.Groups))
				this += (values)
			}
		}

		// With no matches, the first true branch picks at most one row: button, hint, self-info,
		// add for a valid unsearched phone or email, or none after a failed search.
		if (contacts.isEmpty() && presets.isEmpty() && values.isEmpty()) {
			val matcher = phoneOrEmailPattern.matcher(query)
			val queryKey = normalizePhone(query)
			when {
				loadingState.value == false && query.isEmpty() -> ButtonKey
				viewState.value?.isStart == false
					&& !matcher.matches()
					&& statusByKey[queryKey] == null -> TextResKey(R.string.AddressBookHint)

				statusByKey[queryKey] == SearchStatus.SELF_INFO || queryKey ==
						userPrefs.getActiveUser()?.mobilePhone -> TextResKey(R.string.AddresBookSelfInfo)

				matcher.matches() && statusByKey[queryKey] == null -> AddKey
				statusByKey[queryKey] == SearchStatus.NOT_FOUND -> NoneKey
				else -> null
			}?.let { items += it }
		}
		// Every rebuild clears isLoading and isStart; canFinish turns true once any number is
		// selected.
		viewState.value = (
			AddressBookViewState(
				items = items,
				canFinish = numbersByKey.isNotEmpty(),
				isLoading = false,
				isStart = false,
			)
		)
	}

	fun loadContacts() {
		userPrefs.getActiveUser()?.mobilePhone?.let {
			// Marking the user's own phone makes the fallback show self-info instead of an add
			// row.
			statusByKey[normalizePhone(it)] = SearchStatus.SELF_INFO
		}

		setLoading(true)
		disposables.add(
			contactsUseCase.getContacts()
				.doOnError { it.printStackTrace() }
				.applySchedulers()
				.subscribe(
					{ result ->
						allContacts.clear()
						allContacts.addAll(result.contacts)
						recentEntries.clear()
						recentEntries.addAll(result.recent)
						contactGroups.clear()
						contactGroups.addAll(result.groups)
						updateResults(queryRelay.value ?: "")
					}, {
						// Loading is cleared here only on error; on success updateResults
						// publishes a state with isLoading false.
						setLoading(false)
					}
				)
		)
	}

	fun refresh(force: Boolean) {
		// A false value here, with an empty query, makes the fallback a ButtonKey.
		loadingState.value = force
		val query = queryRelay.value as String?
		updateResults(query ?: "")
	}

	fun setLoading(isLoading: Boolean) {
		// Changes only isLoading and keeps items and flags, starting from defaults if no state
		// exists.
		val oldState = viewState.value ?: AddressBookViewState()
		viewState.value = (
			oldState.copy(
				isLoading = isLoading
			)
		)
	}
}

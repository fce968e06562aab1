/*
 * Reads the device address book through the contacts provider, in one of two passes chosen by
 * kind. Kind 0 gathers every phone and email of every contact into one flat list, sends it through
 * owner.fetchContacts and hands the response to ContactsSaver kind 0 to store. Kind 1 rereads the
 * contacts with their names and splits their phones and emails into those that match a stored
 * contact record and those that do not. ContactsUseCase.getContacts runs kind 0 first, so kind 1
 * compares against the records kind 0 has just stored.
 */
package app.auth.upgrade

import android.Manifest
import android.content.pm.PackageManager
import android.provider.ContactsContract
import androidx.core.content.ContextCompat
import app.addressbook.ErrorNoContacts
import app.contacts.ContactDomain
import app.contacts.ContactEntry
import app.contacts.ContactItem
import io.reactivex.rxjava3.core.Single
import timber.log.Timber
import java.util.concurrent.Callable

class ContactsCallable(private val owner: ContactsUseCase, private val kind: Int) :
	Callable<Any?> {
	/**
	 * Both branches return a Single, and both fail with ErrorNoContacts when READ_CONTACTS
	 * is not granted.
	 */
	override fun call(): Any? = when (kind) {
		0 ->
			if (ContextCompat.checkSelfPermission(
					owner.context, Manifest.permission.READ_CONTACTS
				) == PackageManager.PERMISSION_GRANTED
			) {
				// Holds each contact's phones and then its emails, contact after contact, with
				// duplicates kept.
				val contacts: MutableList<String> = ArrayList()
				val resolver = owner.context.contentResolver
				val cursor =
					resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
				// A null cursor still sends the request, only with an empty list.
				if (cursor == null) {
					Timber.d("error with contacts request")
				} else {
					val indexId = cursor.getColumnIndex(ContactsContract.Contacts._ID)

					while (cursor.moveToNext()) {
						val id = cursor.getString(indexId)
						val phones = ContactsUseCase.getPhones(resolver, id)
						val emails = ContactsUseCase.getEmails(resolver, id)
						contacts.addAll(phones)
						contacts.addAll(emails)
					}

					cursor.close()
				}
				// The server's response goes to ContactsSaver kind 0, which writes it through
				// contactDao, so this Single emits Unit.
				owner.fetchContacts.invoke(contacts).map { ContactsSaver(owner, 0)(it) }
			} else {
				Single.error<Any>(ErrorNoContacts())
			}

		else -> {
			val contacts: MutableList<ContactModel> = ArrayList()
			val resolver = owner.context.contentResolver
			// Without the permission the cursor stays null and the list stays empty, and the
			// permission check further down turns this branch into an error.
			val cursor = if (ContextCompat.checkSelfPermission(
					owner.context, Manifest.permission.READ_CONTACTS
				) == PackageManager.PERMISSION_GRANTED
			) {
				resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null)
			} else {
				null
			}
			if (cursor == null) {
				Timber.d("error with contacts request")
			} else {
				val indexName = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
				val indexId = cursor.getColumnIndex(ContactsContract.Contacts._ID)

				while (cursor.moveToNext()) {
					val name = cursor.getString(indexName)
					val id = cursor.getString(indexId)
					val phones = ContactsUseCase.getPhones(resolver, id)
					val emails = ContactsUseCase.getEmails(resolver, id)
					// Nameless contacts are dropped, but only after their phones and emails have
					// already been queried.
					if (name == null) {
						continue
					}
					contacts.add(ContactModel(name, phones, emails))
					if (cursor.isLast) {
						break
					}
				}

				cursor.close()
			}
			// Holds every value already placed in either list, so a phone or email appears at most
			// once overall. Seeding it with the active user's own record keeps the user's phone
			// and email out of both lists.
			val uniquePhones = mutableSetOf<String>()
			val contactsListSelf: MutableList<ContactEntry> = ArrayList()
			val contactsListOther: MutableList<ContactEntry> = ArrayList()
			if (ContextCompat.checkSelfPermission(
					owner.context, Manifest.permission.READ_CONTACTS
				) == PackageManager.PERMISSION_GRANTED
			) {
				val ownerContacts = owner.contactDao.selectAll()
				val ownerContactsModels = ownerContacts.map {
					ContactDomain(it.title, it.phone, it.email, it.keys.map { contactKeyRecord ->
						ContactItem(
							contactKeyRecord.id,
							contactKeyRecord.type,
							contactKeyRecord.title,
							contactKeyRecord.position
						)
					})
				}
				// Finds the stored record whose phone equals the active user's mobile phone; if
				// there is none, nothing is seeded.
				ownerContactsModels.firstOrNull {
					owner.userPrefs.getActiveUser()?.mobilePhone == it.phone
				}?.also {
					uniquePhones.add(it.phone)
					uniquePhones.add(it.email)
				}
				for (contact in contacts) {
					val contactsList = contact.numbers + contact.emails
					var isAddressBook = true
					val name = contact.name
					for (contactString in contactsList) {
						val contactModel = ownerContactsModels.firstOrNull {
							it.phone == contactString || it.email == contactString
						}
						// isAddressBook stays true only while none of this contact's values
						// matches a stored record.
						isAddressBook = isAddressBook && contactModel == null
						// Example: for a contact with phones A and B where only A matches a
						// record, A goes to the self list with that record, and B is dropped
						// because the contact no longer counts as address-book only.
						if (contactModel != null && uniquePhones.add(contactString)) {
							contactsListSelf.add(
								ContactEntry(name, contactString, contactModel)
							)
						}
					}
					// Contacts with no match at all go to the other list, one entry per value not
					// seen before, with no linked record.
					if (isAddressBook) {
						for (contactString in contactsList) {
							if (uniquePhones.add(contactString)) {
								contactsListOther.add(
									ContactEntry(name, contactString, null)
								)
							}
						}
					}
				}
				// First holds matched entries with their record and second the unmatched ones;
				// getContacts maps them to Contacts.contacts and Contacts.recent.
				Single.just(Pair(contactsListSelf, contactsListOther))
			} else {
				Single.error<Any>(ErrorNoContacts())
			}
		}
	}
}

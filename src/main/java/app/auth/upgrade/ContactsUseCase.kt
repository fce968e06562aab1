/*
 * Gathers the data for the address book screen by chaining the two ContactsCallable passes and
 * then reading every stored contact record. Each pass runs inside Single.defer, so the provider
 * queries and permission checks happen on subscription, not when getContacts is called. The
 * companion helpers read one contact's phones or emails from the provider and serve both passes.
 */
package app.auth.upgrade

import android.content.ContentResolver
import android.content.Context
import android.provider.ContactsContract
import app.certchain.ContactsRequester
import app.certchain.InviteContacts
import app.contacts.ContactDao
import app.contacts.ContactDomain
import app.contacts.ContactEntry
import app.contacts.ContactItem
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import app.user.UserPrefsRepository

class ContactsUseCase(
	val context: Context,
	val userPrefs: UserPrefsRepository,
	val contactDao: ContactDao,
	val fetchContacts: ContactsRequester,
	val inviteContacts: InviteContacts,
) {
	/** The address book screen's lists: matched and other device contacts, and the stored ones. */
	data class Contacts(val contacts: List<ContactEntry>, val recent: List<ContactEntry>, val groups: List<ContactDomain>)

	/**
	 * Stores the server's matches of the device contacts (ContactsCallable kind 0), then splits the
	 * device contacts against them (kind 1).
	 */
	@Suppress("UNCHECKED_CAST")
	fun getContacts(): Single<Contacts> =
		Single.defer { ContactsCallable(this, 0).call() as SingleSource<Any> }
			.flatMap { Single.defer { ContactsCallable(this, 1).call() as SingleSource<Pair<List<ContactEntry>, List<ContactEntry>>> } }
			.map { pair ->
				val groups = contactDao.selectAll().map {
					// Converts stored rows the same way ContactsCallable does, so groups holds
					// every stored record, including the ones kind 0 has just inserted.
					ContactDomain(it.title, it.phone, it.email, it.keys.map { key -> ContactItem(key.id, key.type, key.title, key.position) })
				}
				Contacts(pair.first, pair.second, groups)
			}

	companion object {
		fun getPhones(resolver: ContentResolver, contactId: String): ArrayList<String> {
			val phones = ArrayList<String>()
			resolver.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
				arrayOf(contactId), null
			)?.apply {
				val indexPhone = getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1)
				while (moveToNext()) {
					val phone = getString(indexPhone)
					// Keeps only digits and '+', so formatting is stripped: '8 (912) 345-67-89'
					// becomes '89123456789'.
					var phoneModify = ""
					for (n in phone.indices) {
						if (phone[n].isDigit() || phone[n] == '+') {
							phoneModify += phone[n]
						}
					}
					// A leading 8 becomes +7, so the example ends as '+79123456789'; because the
					// string starts with 8, indexOf finds position 0.
					if (phoneModify.startsWith("8")) {
						phoneModify = phoneModify.replaceRange(phoneModify.indexOf("8"), 1, "+7")
					}
					phones.add(phoneModify)
				}
				// A null cursor skips the loop, and the method then returns an empty list.
				close()
			}
			return phones
		}

		fun getEmails(resolver: ContentResolver, contactId: String): ArrayList<String> {
			val emails = ArrayList<String>()
			resolver.query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
				arrayOf(contactId), null
			)?.apply {
				val indexEmail =
					getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1)
				while (moveToNext()) {
					val email = getString(indexEmail)
					emails.add(email)
				}
				close()
			}
			return emails
		}
	}


}

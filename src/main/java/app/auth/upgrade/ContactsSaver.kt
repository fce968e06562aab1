/*
 * Serves as a mapping step for contact results, chosen by kind. Kind 0 turns the server's
 * ContactsDto into ContactRecord rows and inserts them all. Kind 1 checks a list of ContactDomain
 * against the active user.
 */
package app.auth.upgrade

import app.addressbook.SelfInviteError
import app.contacts.ContactDomain
import app.contacts.ContactKeyRecord
import app.contacts.ContactRecord
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.api_contacts.response.ContactsDto

class ContactsSaver(private val owner: ContactsUseCase, private val kind: Int) : Function1<Any?, Any?> {
	override fun invoke(input: Any?): Any = when (kind) {
		0 -> {
			val response = (input as ContactsDto).response

			val entities = response.map {
				ContactRecord(
					id = 0,
					title = it.title,
					phone = it.phone,
					email = it.email,
					keys = it.keys.map { key ->
						ContactKeyRecord(
							id = key.id,
							type = key.type,
							title = key.title,
							position = key.position
						)
					}
				)
			}
			owner.contactDao.insertAll(entities)
			Unit
		}
		else -> {
			val contacts = input as List<ContactDomain>
			if (contacts.isNotEmpty()) {
				val isHasOwnerPhone =
					contacts.any { it.phone == owner.userPrefs.getActiveUser()?.mobilePhone }
				// A list that holds the active user's own mobile phone fails with SelfInviteError;
				// any other list, an empty one included, passes through unchanged in a Single.
				if (isHasOwnerPhone) {
					Single.error<Any>(SelfInviteError("Нельзя отправлять запросы себе"))
				} else {
					Single.just(contacts)
				}
			} else {
				Single.just(contacts)
			}
		}
	}
}

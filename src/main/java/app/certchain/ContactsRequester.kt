/*
 * Wraps the address book lookup in a deferred Single: each subscription builds a new CertChainTask
 * of kind 0 from this requester and the contact list, and returns that task's Single.
 */
package app.certchain

import app.remote.api.AddressBookApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.api_contacts.response.ContactsDto
import signing.KeySigner

/**
 * Looks phones and emails up in the server's address book (CertChainTask kind 0); the QR code is
 * signed with the PIN.
 */
class ContactsRequester(
    val api: AddressBookApi,
    val userPrefs: UserPrefsRepository,
    val signer: KeySigner,
    val pinCodeHolder: UserPinCodeHolder,
) {
    /**
     * defer delays building the task until subscription, so an exception thrown while building
     * reaches the subscriber as an error.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(contacts: List<String>): Single<ContactsDto> =
        Single.defer { CertChainTask(0, this, contacts).call() as Single<ContactsDto> }
}

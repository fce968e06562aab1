package app.certchain

import app.remote.api.AddressBookApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import signing.KeySigner

/**
 * Sends invites to phones (CertChainTask kind 1); the QR code is signed with the PIN.
 */
class InviteContacts(
    val api: AddressBookApi,
    val userPrefs: UserPrefsRepository,
    val signer: KeySigner,
    val pinCodeHolder: UserPinCodeHolder,
)

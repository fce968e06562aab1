package app.profile.items

import app.auth.certstore.AuthCertificateStore
import app.keyrelease.ReleasedKeyStore
import app.state.StateHolder
import app.user.BlockedUsersStore
import app.user.PinCodeStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository

class UserSessionState(
  val userPrefs: UserPrefsRepository,
  val pinCodePrefs: PinCodeStore,
  val releasedKeysPrefs: ReleasedKeyStore,
  val authCrtPrefs: AuthCertificateStore,
  val restrictedUsersPrefs: BlockedUsersStore,
  val pinCodeHolder: UserPinCodeHolder
) {
  val sessionHolder: StateHolder

  init {
    // The three lists are fetched once here; the pin and password checks are passed as references
    // and run only when the loader calls them.
    val loader = ProfileListLoader(
      userPrefs.getAllUsers(),
      restrictedUsersPrefs.getBlockedUsers(),
      restrictedUsersPrefs.getBannedUsers(),
      ::checkIsGalreTix,
      ::checkPass,
      null
    )
    val holder = StateHolder()
    // Publishes the loader into the holder's atomic reference
    holder.reference.lazySet(loader)
    sessionHolder = holder
  }
}

/*
 * Seeds a session stream at construction: all users, blocked and banned users, and two per-user
 * checks go into a TaggedProfileItem, which becomes the BehaviorSubject's initial value, so each
 * subscriber first receives it.
 */
package app.profile.items

import app.auth.certstore.AuthCertificateStore
import app.keyrelease.ReleasedKeyStore
import io.reactivex.rxjava3.subjects.BehaviorSubject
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
  val sessionHolder: BehaviorSubject<ProfileItemBase>

  init {
    // Passes bound function references, so the pin-code and check-pass lookups reach the stores
    // when called, not at construction.
    val loader = TaggedProfileItem(
      userPrefs.getAllUsers(),
      restrictedUsersPrefs.getBlockedUsers(),
      restrictedUsersPrefs.getBannedUsers(),
      ::checkIsGalreTix,
      ::checkPass,
      null
    )
    // Publishes the loader into the holder's atomic reference
    val holder = BehaviorSubject.createDefault<ProfileItemBase>(loader)
    sessionHolder = holder
  }

  fun checkIsGalreTix(userId: Int): Boolean = pinCodePrefs.hasPinCode(userId)

  fun checkPass(userId: Int): Boolean = userPrefs.isCheckPassed(userId)
}

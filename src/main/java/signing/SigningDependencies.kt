/*
 * Bundles the Android context, the user and released-key stores, the file cache lookup and the PIN
 * holder that the signing and key-decryption classes read.
 */
package signing

import android.content.Context
import app.documents.FragmentDependencies
import app.keyrelease.ReleasedKeyStore
import app.storage.FileCacheManager
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository

class SigningDependencies(
    val context: Context,
    val userPrefs: UserPrefsRepository,
    val releasedKeysPrefs: ReleasedKeyStore,
    val fileStorageManager: FileCacheManager,
    val pinCodeHolder: UserPinCodeHolder,
    val fetchCryptoKey: FragmentDependencies
)

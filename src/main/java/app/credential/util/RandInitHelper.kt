/*
 * Saves the given bytes in preferences as Base64 text under RANDOM_INIT_BYTES, then runs the
 * continuation, whose return value is dropped; the write is issued before the continuation runs.
 */
package app.credential.util

import app.user.UserPrefsRepository
import me.sign.core.storage.PrefsManager

object RandInitHelper {
    /**
     * Keeps the accelerometer bytes as the seed the GOST random generator starts from (GostCrypto.loadRandomSeed),
     * then goes on with [then].
     */
    @JvmStatic
    fun start(bytes: ByteArray, userPrefs: UserPrefsRepository, then: () -> Any?) {
        userPrefs.prefsManager.putString(PrefsManager.Keys.RANDOM_INIT_BYTES, Base64Codec.encode(bytes))
        then()
    }
}

/*
 * Deletes keys for the active user. That user's QR code is signed with the held PIN,
 * Base64-encoded, and sent with the key ids. As with renaming, signing happens when deleteKeys is
 * called, not when the returned Single is subscribed.
 */
package app.dependencies

import app.remote.api.KeyApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.credential.util.Base64Codec
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_keys_changing.FetchDeleteKeys
import signing.KeySigner

class DependencyBundle(
    val api: KeyApi,
    val userPrefs: UserPrefsRepository,
    val signedQrGenerator: KeySigner,
    val pinCodeHolder: UserPinCodeHolder
) {
    /**
     * Deletes the keys on the server; the QR code is signed with the PIN.
     */
    fun deleteKeys(keyIds: List<Int>): Single<StandardResponseBody> {
        // The user is read once, so the QR that is signed and the QR that is sent come from the
        // same record.
        val user = userPrefs.requireActiveUser()
        val signedQr = Base64Codec.encode(signedQrGenerator.sign(user.qrCode, pinCodeHolder.requirePinCode()))
        return api.deleteKeys(FetchDeleteKeys.Body(user.qrCode, signedQr, keyIds))
    }
}

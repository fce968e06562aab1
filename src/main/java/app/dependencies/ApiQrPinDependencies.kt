/*
 * Signs the caller's QR string with the held PIN through KeySigner, Base64-encodes the signature,
 * and sends the QR, the signature and the key ids as one rename request. Signing runs when
 * renameKeys is called, before the Single exists, not when it is subscribed.
 */
package app.dependencies

import app.remote.api.KeyApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.credential.util.Base64Codec
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.StandardResponseBody
import me.sign.core.domain.remote.fetch.api_keys_changing.FetchRenameKeys
import signing.KeySigner

class ApiQrPinDependencies(
    val api: KeyApi,
    userPrefs: UserPrefsRepository,
    val signedQrGenerator: KeySigner,
    val pinCodeHolder: UserPinCodeHolder
) {
    /**
     * Renames the keys on the server; the QR code is signed with the PIN.
     */
    fun renameKeys(qr: String, keyIds: List<Int>): Single<StandardResponseBody> {
        // The signed text is exactly the qr argument placed next to it in the body, so both fields
        // always describe the same string.
        val signedQr = Base64Codec.encode(signedQrGenerator.sign(qr, pinCodeHolder.requirePinCode()))
        return api.renameKeys(FetchRenameKeys.Body(qr, signedQr, keyIds))
    }
}

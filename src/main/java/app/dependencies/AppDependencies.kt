package app.dependencies

import app.remote.api.KeyApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import app.credential.util.Base64Codec
import io.reactivex.rxjava3.core.Observable
import me.sign.core.domain.remote.fetch.api_key_request_release.response.SignKeyCompanyNewResponse
import me.sign.core.domain.remote.fetch.api_keys_changing.FetchCrt
import signing.KeySigner

/**
 * Plain holder: all four dependencies must be given at construction, none has a default.
 */
class AppDependencies(
    val api: KeyApi,
    val userPrefs: UserPrefsRepository,
    val signedQrGenerator: KeySigner,
    val pinCodeHolder: UserPinCodeHolder
) {
    /**
     * Fetches the certificate of the released key of the request for the active user; the QR code
     * is signed with the PIN.
     */
    fun obtainKeysForCurrentShorty(requestId: Int): Observable<SignKeyCompanyNewResponse> {
        val user = userPrefs.requireActiveUser()
        val signedQr = Base64Codec.encode(signedQrGenerator.sign(user.qrCode, pinCodeHolder.requirePinCode()))
        return api.fetchCrt(FetchCrt.Body(requestId, user.qrCode, signedQr))
    }
}

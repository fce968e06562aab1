/*
 * Bundles the certificate-chain API, a key signer, the PIN holder and user preferences into one
 * object that is passed around as a whole.
 */
package app.auth

import app.remote.api.CertificateChainApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import signing.KeySigner

class SessionDependencies(
    val api: CertificateChainApi,
    val sqrGenerator: KeySigner,
    val pinCodeHolder: UserPinCodeHolder,
    val userPrefs: UserPrefsRepository
)

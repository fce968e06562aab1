/*
 * Groups the request-encryption inputs that EncryptionInterceptor reads: the server certificate
 * provider, the user and certificate stores, Moshi for the envelope JSON, and the PIN holder.
 */
package network.crypto

import app.auth.certstore.AuthCertificateStore
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import com.squareup.moshi.Moshi

class PkcsDependencies(
    val randomProvider: () -> Any?,
    val userPrefs: UserPrefsRepository,
    val authCrtPrefs: AuthCertificateStore,
    val moshi: Moshi,
    val pinCodeHolder: UserPinCodeHolder
)

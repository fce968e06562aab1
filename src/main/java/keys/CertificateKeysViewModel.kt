package keys

import androidx.lifecycle.ViewModel
import app.auth.certstore.AuthCertificateStore
import app.keyrelease.ReleasedKeyStore
import app.remote.api.KeyApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository

/** Built by app.di4.DefinitionFactory(11). */
class CertificateKeysViewModel(
    val keyApi: KeyApi,
    val userPrefsRepository: UserPrefsRepository,
    val authCertificateStore: AuthCertificateStore,
    val releasedKeyStore: ReleasedKeyStore,
    val userPinCodeHolder: UserPinCodeHolder,
) : ViewModel()

package keys

import androidx.lifecycle.ViewModel
import app.auth.certstore.AuthCertificateStore
import app.remote.api.KeyApi
import app.user.UserPinCodeHolder
import app.user.UserPrefsRepository
import signing.KeySigner

/** Built by app.di4.DefinitionFactory(13). */
class ReleaseKeysViewModel(
    val keyApi: KeyApi,
    val userPrefsRepository: UserPrefsRepository,
    val authCertificateStore: AuthCertificateStore,
    val keySigner: KeySigner,
    val userPinCodeHolder: UserPinCodeHolder,
) : ViewModel()

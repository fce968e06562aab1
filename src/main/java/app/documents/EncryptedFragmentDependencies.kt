package app.documents

import app.user.UserPrefsRepository
import app.remote.api.DecryptApi
import me.sign.core.domain.remote.fetch.api_docs.FetchDocsListForDecrypt
import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse

/**
 * Pairs the decrypt API with the user preferences repository.
 */
class EncryptedFragmentDependencies(
    val api: DecryptApi,
    val userPrefs: UserPrefsRepository,
) {
    /** The documents waiting for the active user to decrypt; blocks until the server answers. */
    fun getDocsForDecrypt(): List<DocForDecryptResponse> =
        api.fetchDocsListForDecrypt(FetchDocsListForDecrypt.Body(userPrefs.requireActiveUser().qrCode)).blockingGet()
}

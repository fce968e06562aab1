/*
 * Fetches one encrypted document by id for the active user through a blocking call.
 */
package app.documents

import app.user.UserPrefsRepository
import app.remote.api.DecryptApi
import me.sign.core.domain.remote.fetch.api_docs.FetchEncryptedDocuments
import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse
import retrofit2.HttpException

class EncryptedDocumentsFetcher(
    private val api: DecryptApi,
    private val userPrefs: UserPrefsRepository,
) {
    @Throws
    internal fun fetchEncryptedDocument(id: Int): DocForDecryptResponse {
        val user = userPrefs.requireActiveUser()
        val body = FetchEncryptedDocuments.Body(user.qrCode, id)
        val call = api.fetchEncryptedDocument(body)
        val response = call.execute()
        // A 2xx reply returns its body, which is asserted non-null; any other status throws
        // HttpException, and transport errors from execute propagate unchanged.
        if (response.isSuccessful) return response.body()!!
        else throw HttpException(response)
    }
}

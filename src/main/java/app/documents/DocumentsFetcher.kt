/*
 * Fetches a page of documents for the active user with a blocking call, starting after lastDocId
 * and filtered by type. Transport failures are reported to Sentry and rethrown. An HTTP error body
 * is reported but does not throw, and a missing body yields an empty list.
 */
package app.documents

import app.user.UserPrefsRepository
import app.remote.api.DocumentApi
import io.sentry.Sentry
import me.sign.core.domain.remote.fetch.api_docs.FetchDocuments
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import java.io.IOException

class DocumentsFetcher(
    val userPrefs: UserPrefsRepository,
    val api: DocumentApi,
) {
    @Throws
    fun fetchDocuments(lastDocId: Int?, type: String?): List<DocumentDto> {
        val user = userPrefs.requireActiveUser()
        val body = FetchDocuments.Body(user.qrCode, lastDocId, type)

        return runCatching {
            api.listDocuments(body).execute()
        }.onFailure { Sentry.captureException(it) }
            .mapCatching { response ->
                response.errorBody()?.let { errorBody ->
                    Sentry.captureException(IOException(errorBody.string()))
                }
                response.body()?.documents ?: emptyList()
            }.getOrThrow()
    }
}

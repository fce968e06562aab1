/*
 * Passes the stream, documents and path to the presenter's zipDocs and closes the stream
 * afterwards.
 */
package app.documents.detail

import java.io.OutputStream

import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

class ArchivePackageWriter(
    private val stream: OutputStream,
    private val path: String,
    private val presenter: DocumentDetailPresenter,
    private val documents: Array<DocumentDto>,
) {
    suspend fun write() {
        // use closes the stream even when zipDocs throws.
        stream.use { stream ->
            presenter.zipDocs(stream, documents, path)
        }
    }
}

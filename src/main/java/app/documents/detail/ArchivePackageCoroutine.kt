/*
 * Zips the given documents into an output stream off the main thread: run logs the target path,
 * then hands the stream, path, presenter and documents to ArchivePackageWriter.
 */
package app.documents.detail

import java.io.OutputStream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

import timber.log.Timber

class ArchivePackageCoroutine(private val stream: OutputStream, private val path: String, private val presenter: DocumentDetailPresenter, private val documents: Array<DocumentDto>) {
    suspend fun run() {
        Timber.d("DocDetailPresenter: archivePackage: pathContainingSignedDocs = $path,")

        // Blocking stream writes run on the IO dispatcher, and run suspends until the writer
        // returns.
        withContext(Dispatchers.IO) {
            ArchivePackageWriter(
                stream,
                path,
                presenter,
                documents,
            ).write()
        }
    }
}

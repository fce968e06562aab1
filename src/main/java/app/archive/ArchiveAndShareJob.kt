/*
 * Writes the zip package to the given stream, then tells the view model on the main thread to
 * report that the package was shared or saved.
 */
package app.archive

import android.content.res.AssetManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import java.io.OutputStream

class ArchiveAndShareJob(
    private val viewModel: ArchiveViewModel,
    private val assets: AssetManager,
    private val stream: OutputStream,
    private val docsPath: String,
    private val signsPath: String,
    private val shouldShare: Boolean,
    private val documents: Array<DocumentDto>,
) {
    suspend fun run() {
        // use closes the stream even when zipping throws, and in that case finishShare below is
        // never reached.
        stream.use {
            viewModel.zipPackage(
                it,
                documents,
                docsPath,
                signsPath,
                assets
            )
        }

        withContext(Dispatchers.Main) {
            viewModel.finishShare(shouldShare)
        }
    }
}

/*
 * Starts packaging: logs the paths, updates the UI state, posts SavingProgressEvent, then runs
 * ArchiveAndShareJob on the IO dispatcher and suspends until it returns.
 */
package app.archive

import android.content.res.AssetManager
import archive.SavingProgressEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import timber.log.Timber
import java.io.OutputStream

class ArchivePackageJob(
    private val viewModel: ArchiveViewModel,
    private val assets: AssetManager,
    private val stream: OutputStream,
    private val docsPath: String,
    private val signsPath: String,
    private val shouldShare: Boolean,
    private val documents: Array<DocumentDto>
) {
    suspend fun run() {
        Timber.d("archivePackage: shouldShare = $shouldShare, pathContainingSifnedDocs = $docsPath, pathContainingSigns=$signsPath")

        // This sets LiveData.value directly, so it must run on the main thread, as it does when
        // launched from viewModelScope. A null state is left as it is.
        viewModel.uiState.run { value = value?.let { DocumentSignedState.copy(it, true, false, false, false, false, 60) } }

        viewModel.getState().postEvent(SavingProgressEvent)

        // Zipping and file reads block, so they move to IO here.
        withContext(Dispatchers.IO) {
            ArchiveAndShareJob(
                viewModel,
                assets,
                stream,
                docsPath,
                signsPath,
                shouldShare,
                documents
            ).run()
        }
    }
}

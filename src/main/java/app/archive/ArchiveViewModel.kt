/*
 * Holds the save/share screen state and builds the signed-documents zip. The non-suspend
 * zipPackage launches ArchivePackageJob, which runs the suspend zipPackage on IO through
 * ArchiveAndShareJob and then calls finishShare on Main. The archive holds one entry per document,
 * then a tutorial PDF from assets, then one .sig entry per document. uiState and the events posted
 * through getState() carry the results to the view.
 */
package app.archive

import android.app.Application
import android.net.Uri
import androidx.annotation.StringRes
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import app.error.ErrorEventFromStringRes
import app.user.FileStorageStore
import app.viewmodel.BaseViewModel
import archive.ClarifyEvent
import archive.SaveEvent
import archive.SavingCompletedEvent
import archive.SharePackageEvent
import android.content.res.AssetManager
import io.sentry.instrumentation.file.SentryFileInputStream
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import timber.log.Timber
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ArchiveViewModel(
    storagePrefs: FileStorageStore,
    application: Application,
    val savedStateHandle: SavedStateHandle
): BaseViewModel(application) {
    /**
     * Set once in init. Later updates copy the current value, so while it is null they do nothing.
     */
    val uiState = MutableLiveData<DocumentSignedState>()

    init {
        val storageSelected = storagePrefs.hasFileStorage()

        val shouldAnimate = savedStateHandle.get<Boolean>("SAVED_STATE_ANIMATION") ?: false

        uiState.value = DocumentSignedState(
            false,
            storageSelected,
            false,
            false,
            false,
            shouldAnimate
        )
    }

    fun setShareFlags(flag: Boolean, hideClarifying: Boolean) {
        // With hideClarifying, only the clarify branch runs and the method returns early;
        // otherwise the save branch runs. Either event is posted only when flag is true.
        if (hideClarifying) {
            uiState.apply {
                value = value?.let { DocumentSignedState.copy(it, false, false, flag, false, false, 53) }
            }
            if (flag) getState().postEvent(ClarifyEvent)
            return
        }

        uiState.apply {
            value = value?.let { DocumentSignedState.copy(it, false, flag, false, false, false, 57) }
        }
        if (flag) getState().postEvent(SaveEvent)
    }

    fun postProgress(@StringRes message: Int) {
        val oldValue = uiState.value
        uiState.value = oldValue?.let { DocumentSignedState.copy(it, false, false, false, true, false, 32) }

        getState().postEvent(ErrorEventFromStringRes(message))
    }

    /** Tells the view the package is ready: shared when [shouldShare], otherwise saved. */
    fun finishShare(shouldShare: Boolean) {
        getState().postEvent(if (shouldShare) SharePackageEvent else SavingCompletedEvent)
    }

    /** Packs the documents on the main scope; [ArchivePackageJob] moves the zipping to IO. */
    fun zipPackage(
        documents: Array<DocumentDto>,
        assets: AssetManager,
        stream: OutputStream?,
        docsPath: String,
        signsPath: String,
        shouldShare: Boolean
    ) {
        viewModelScope.launch(CoroutineErrorHandler(this)) {
            // stream!! throws inside the launched coroutine, so a null stream fails there, under
            // the CoroutineErrorHandler context, not in the caller.
            ArchivePackageJob(this@ArchiveViewModel, assets, stream!!, docsPath, signsPath, shouldShare, documents).run()
        }
    }

    // Создаёт пакет.
    suspend fun zipPackage(
        stream: OutputStream,
        documents: Array<DocumentDto>,
        pathContainingSifnedDocs: String?,
        pathContainingSigns: String,
        assets: AssetManager
    ) {
        // Entries go in this order: documents, tutorial, signatures. The tutorial entry is not
        // closed here. The first putNextEntry in zipSigns closes it, or, with no documents, the
        // final closeEntry does. Closing the ZipOutputStream also closes stream.
        ZipOutputStream(stream).use { zip ->
            zipDocs(documents, pathContainingSifnedDocs, zip)
            val pdfName = "Как_проверить_электронную_подпись.pdf"
            val zipDoc = ZipEntry(pdfName)
            Timber.d("zipTutorial")
            zip.putNextEntry(zipDoc)
            assets.open(pdfName).copyStream(zip)
            zipSigns(documents, zip, pathContainingSigns)
            zip.closeEntry()
        }
    }

    /**
     * Returns base/relative only if its canonical form lies under the canonical base. For example,
     * base /data/signs with ../x.sig resolves to /data/x.sig and throws IllegalArgumentException.
     * The trailing separator stops /data/signs2/x from passing. A null base becomes the text null.
     */
    private fun pathInside(base: String?, relative: String): String {
        val baseDir = File("$base/").canonicalPath
        val prefix = if (baseDir.endsWith(File.separator)) baseDir else baseDir + File.separator
        val target = File("$base/$relative").canonicalPath
        require(target.startsWith(prefix)) { "path is outside of $baseDir" }
        return "$base/$relative"
    }

    private fun InputStream.copyStream(output: ZipOutputStream) {
        // Copies 1 KB at a time into the current zip entry until read returns -1. It then closes
        // only the input stream, so the zip stays open for more entries.
        val buffer = ByteArray(1024)
        var len = read(buffer)
        while (len > 0) {
            output.write(buffer, 0, len)
            len = read(buffer)
        }
        close()
    }

    private fun zipSigns(
        documents: Array<DocumentDto>,
        zip: ZipOutputStream,
        pathContainingSigns: String
    ) {
        // Reads pathContainingSigns/<name>.sig. There is no runCatching here, so a missing file or
        // a path rejected by pathInside throws out of zipPackage.
        documents.forEachIndexed { index, doc ->
            Timber.d("zipSigns: doc = $doc")
            val path = pathInside(pathContainingSigns, "${doc.name}.sig")
            // report.pdf at index 2 becomes report_2.pdf.sig. A name with no dot falls back to the
            // index on both sides, so report at index 2 becomes 2_2.2.sig.
            val signName = "${doc.name.substringBeforeLast(".", index.toString())}_$index.${
                doc.name.substringAfterLast(".", index.toString())
            }.sig"
            val zipDoc = ZipEntry(signName)
            zip.putNextEntry(zipDoc)
            val input = SentryFileInputStream.Factory.create(FileInputStream(path), path)
            input.copyStream(zip)

            zip.closeEntry()
        }
    }

    private suspend fun zipDocs(
        documents: Array<DocumentDto>,
        pathContainingSifnedDocs: String?,
        zip: ZipOutputStream
    ) {
        // The _index suffix keeps entry names distinct when documents share a name.
        // ZipOutputStream rejects duplicate names with ZipException.
        documents.forEachIndexed { index, doc ->
            Timber.d("zipDocs: doc = $doc")
            val docName = "${
                doc.name.substringBeforeLast(".", index.toString())
            }_$index.${
                doc.name.substringAfterLast(".", index.toString())
            }"
            val zipDoc = ZipEntry(docName)
            zip.putNextEntry(zipDoc)

            when {
                pathContainingSifnedDocs?.startsWith("content://") == true -> {
                    zipContentDoc(pathContainingSifnedDocs, doc, zip)
                }

                else -> zipLocalDoc(pathContainingSifnedDocs, doc, zip)
            }

            zip.closeEntry()
        }
    }

    private suspend fun ArchiveViewModel.zipLocalDoc(
        pathContainingSifnedDocs: String?,
        doc: DocumentDto,
        zip: ZipOutputStream
    ) {
        runCatching {
            // The stored file is named by hash plus the extension of name, so ab12 and a.pdf give
            // ab12.pdf. A name with no dot is used whole as the extension.
            val path = pathInside(
                pathContainingSifnedDocs,
                "${doc.hash}.${doc.name.substringAfterLast(".")}"
            )
            val inputStream = SentryFileInputStream.Factory.create(FileInputStream(path), path)
            inputStream.copyStream(zip)
        }.onFailure {
            Timber.e("zipDocs: onFailure: $it; локальное хранилище выключено")
            zip.closeEntry()
            withContext(Dispatchers.Main) {
                postProgress(2131951896)
            }
        }
    }

    private suspend fun ArchiveViewModel.zipContentDoc(
        pathContainingSifnedDocs: String,
        doc: DocumentDto,
        zip: ZipOutputStream
    ) {
        runCatching {
            val docFileName = "${doc.hash}.${doc.name.substringAfterLast(".")}"
            val rootFolder = DocumentFile.fromTreeUri(
                getApplication<Application>().applicationContext,
                Uri.parse(pathContainingSifnedDocs)
            )
            // A missing Sign.Me folder or file throws IllegalStateException, and a null input
            // stream throws at !!. onFailure handles both, as in the local case.
            val targetFolder = rootFolder?.findFile("Sign.Me")
            val targetFile = targetFolder?.findFile(
                docFileName
            ) ?: throw java.lang.IllegalStateException("zipDocs: локальное хранилище включено, но файл не найден")
            getApplication<Application>().applicationContext.contentResolver
                .openInputStream(targetFile.uri)!!
                .copyStream(zip)
        }.onFailure {
            Timber.e("zipDocs: onFailure: $it; локальное хранилище включено")
            zip.closeEntry()
            withContext(Dispatchers.Main) {
                postProgress(2131951896)
            }
        }
    }
}

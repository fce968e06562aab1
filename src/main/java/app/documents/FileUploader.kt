/*
 * Uploads files picked by content URI to the server, one Base64 chunk of up to 1 MiB per blocking
 * request. Each file is identified by a GOST hash of its content. uploadFiles walks the URIs and
 * calls uploadFile for each; uploadFile reads the file, skips chunks already sent and posts the
 * rest until the server stops asking for more. Progress and errors go out on uploadProgress, and
 * finished results go out on events.
 */
package app.documents

import app.crypto.gost.GostCrypto
import app.credential.util.Base64Codec
import me.sign.core.storage.PrefsManager
import app.user.UserPrefsRepository
import app.remote.api.DocumentApi
import app.document.UploadError
import app.document.UploadFileProgress
import app.credential.util.ErrorDialogHelper
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import android.content.Context
import android.net.Uri
import android.util.Base64
import io.reactivex.rxjava3.subjects.PublishSubject
import io.sentry.instrumentation.file.SentryFileInputStream
import me.sign.core.domain.remote.fetch.api_docs.FetchFiles
import retrofit2.HttpException
import timber.log.Timber
import unnamed.FileNoreqResponse
import java.io.ByteArrayInputStream
import java.io.FileInputStream
import java.io.IOException
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.min

class FileUploader(
    private val api: DocumentApi,
    private val userPrefs: UserPrefsRepository,
    private val prefsManager: PrefsManager,
    private val context: Context,
) {
    /**
     * Each PublishSubject delivers only to current subscribers, so subscribe before uploading or
     * early events are missed.
     */
    val uploadProgress = PublishSubject.create<UploadFileProgress>()
    val events = PublishSubject.create<Any>()

    @Throws(IOException::class)
    fun uploadFile(
        name: String,
        uri: Uri,
        builderType: String,
        fullFragmentsCount: Int,
        tags: List<String>,
        activateFlag: Int,
        docID: String?,
        docTitle: String?,
    ): FileNoreqResponse? {
        // A random id stands in for the file hash if the hash can't be computed.
        var hash = UUID.randomUUID().toString()
        // If the descriptor cannot be opened or the hash comes back empty, the random UUID remains
        // the file's hash.
        context.contentResolver.openFileDescriptor(uri, "r")?.use { parcelFileDescriptor ->
            val fileDescriptor = parcelFileDescriptor.fileDescriptor
            SentryFileInputStream.Factory.create(FileInputStream(fileDescriptor), fileDescriptor).use { stream ->
                GostCrypto.hash256FromStream(stream).value?.let {
                    hash = Base64Codec.encode(it)
                }
            }
        }

        // The file is read fully into memory, so available() gives the exact number of bytes left.
        // A URI that cannot be opened makes the method return null.
        val iS = context.contentResolver.openInputStream(uri)?.use { ByteArrayInputStream(it.readBytes()) } ?: return null
        val totalAvailable = iS.available()
        // Example: 2,500,000 bytes gives 2.38, so 3 chunks, while a 500-byte file gives 1. An
        // empty file gives 0/0, which is NaN and converts to 0, so with activateFlag at most 1 the
        // loop never runs.
        val chunkCount = ceil(totalAvailable * 1.0 / min(totalAvailable, 1048576)).toInt()

        // activateFlag is the chunk to resume from; resuming at chunk 2 of 4 reports 50 percent.
        uploadProgress.onNext(
            if (activateFlag <= 1) UploadFileProgress(name, activateFlag, 0)
            else UploadFileProgress(name, activateFlag, activateFlag * 100 / chunkCount)
        )

        // Read the file in chunks of 1 MB until the end of the stream.
        var i = 1
        while (iS.available() > 0) {
            // Create a buffer for the current chunk.
            val buffer = ByteArray(min(iS.available(), 1048576))
            // Read the next chunk of the file.
            iS.read(buffer)
            // Earlier chunks are still read so the stream advances past them. With activateFlag 3,
            // chunks 1 and 2 are discarded; with 0 or 1, nothing is skipped.
            if (i < activateFlag) {
                i++
                continue
            }
            val fileSent = Base64.encodeToString(buffer, Base64.NO_WRAP)
            val body = FetchFiles.AddFragment2Body(
                builderType,
                name,
                hash,
                i,
                chunkCount,
                docTitle,
                fullFragmentsCount,
                tags,
                docID,
                fragmentContent = fileSent
            )
            val call = api.addFragment(body)
            // Integer division, so chunk 2 of 3 reports 66.
            val percentage = i * 100 / chunkCount
            @Suppress("ControlFlowWithEmptyBody")
            val response = try {
                call.execute()
            } catch (e: Throwable) {
                uploadProgress.onNext(
                    UploadFileProgress(i, percentage, name, hash, UploadError(name, hash, i, null))
                )
                throw e
            }

            // A non-2xx reply emits an error with the HTTP message, then throws HttpException.
            if (!response.isSuccessful) {
                iS.close()
                val message = response.message()
                uploadProgress.onNext(
                    UploadFileProgress(i, percentage, name, hash, UploadError(name, hash, i, message))
                )
                throw HttpException(response)
            }

            uploadProgress.onNext(UploadFileProgress(name, i, percentage))

            val responseBody = response.body()
            @Suppress("UnnecessaryVariable")
            val responseStr = responseBody?.toString() ?: response.message()
            Timber.d("chunk $i / $chunkCount: response: $responseStr")
            // With no body, the upload ends with null, so uploadFiles records nothing for this
            // file.
            if (responseBody == null) {
                iS.close()
                return null
            } else if (responseBody.needLoadMore) {
                // If the last chunk is already sent, the stream is empty, so the loop ends and the
                // method returns null.
                if (i == chunkCount) {
                    Timber.e("Server needs more fragments, but sended $i of $chunkCount chunks. " +
                            "response: $responseBody")
                }
            } else {
                // The server needs no more fragments, so the upload reports 100 percent and
                // returns noreqInfo, which may be null.
                uploadProgress.onNext(UploadFileProgress(name, i, 100))
                val noreqInfo = responseBody.noreqInfo
                if (noreqInfo == null) Timber.e("Used noreq = true, but noreq_info is null. " +
                        "/addfragment2 response: $responseBody")
                iS.close()
                return noreqInfo
            }
            i++
        }
        iS.close()
        return null
    }

    /**
     * Uploads the picked files one after another, skipping those that already have a result in
     * [uploaded]; each new result is also emitted on [events]. The file named by [currentFile]
     * resumes from its chunk. The body carries the current term, [tags] as keys, [docId] as guid and
     * [archiveName] as description.
     */
    fun uploadFiles(
        uris: List<Uri>,
        currentFile: UploadFileProgress?,
        tags: List<Any>,
        docId: String?,
        archiveName: String?,
        uploaded: List<FileNoreqResponse>,
    ): List<FileNoreqResponse> {
        val user = userPrefs.requireActiveUser()
        // Without a stored term, 0 is sent in its place.
        val term = prefsManager.getObject(PrefsManager.Keys.CURRENT_TERM, UserTermDto::class.java) as UserTermDto?
        val files = uploaded.toMutableList()
        for (uri in uris) {
            // Spaces become underscores, so "my file.pdf" is matched as "my_file.pdf"; later URIs
            // with a name already uploaded are skipped.
            val name = ErrorDialogHelper.getFileName(context, uri).replace(" ", "_")
            if (files.none { it.name == name }) {
                // Only the file matching currentFile resumes mid-way; other files pass 0, which
                // uploadFile treats like chunk 1.
                val resumeChunk = if (currentFile != null && currentFile.name == name) currentFile.chunk else 0
                // An exception here abandons the remaining URIs, although results already emitted
                // on events stay emitted.
                val response = uploadFile(name, uri, user.qrCode, term?.id ?: 0, tags.map { it.toString() }, resumeChunk, docId, archiveName)
                // Null results are left out, so a later call given the returned list retries those
                // files.
                if (response != null) {
                    events.onNext(response)
                    files.add(response)
                }
            }
        }
        return files
    }
}

/*
 * Downloads one document fragment by fragment from the server and writes it either to an app cache
 * file named after the document hash or to a file in a user-chosen storage tree. call() picks the
 * target and skips the download when an existing copy already has the expected hash. It then
 * fetches each fragment synchronously, Base64-decodes it and appends it, publishing
 * LoadFileProgress events to the use case's uploadQueue. Resuming from a later fragment appends to
 * the partial file instead of replacing it. Failures emit a progress event carrying
 * DownloadErrorInfo, are reported to Sentry and are rethrown.
 */
package app.document

import app.crypto.gost.GostCrypto
import androidx.documentfile.provider.DocumentFile
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.text.TextUtils
import android.webkit.MimeTypeMap
import io.sentry.Hint
import io.sentry.Sentry
import io.sentry.instrumentation.file.SentryFileInputStream
import io.sentry.instrumentation.file.SentryFileOutputStream
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.domain.remote.fetch.api_docs.FetchDocumentFile
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * Runs as a Callable so it can be submitted to an executor; every path that completes returns
 * Unit, and failures reach the caller as exceptions thrown from call(). startFragment == 1 is
 * treated as a fresh download and a larger value as a resume, with fragmentCount being the last
 * fragment number fetched.
 */
class LoadFileTask(
    private val useCase: UploadManager,
    private val fileName: String,
    private val documentHash: String,
    private val reportProgress: Boolean,
    private val startFragment: Int,
    private val fragmentCount: Int,
    private val isPreview: Boolean,
    private val fileSize: Int,
    private val directory: File
) : java.util.concurrent.Callable<Any?> {

    override fun call(): Any? {
        // Set once fragment fetching starts; the catch block emits an error progress event only
        // when this is true, so failures while choosing or opening the target reach Sentry alone.
        var recordAct = false
        // True when the cache file is the target; only then is the finished file hashed against
        // documentHash.
        var needCheckHashLocalCachedFile = false
        // Advanced by the loop and left at the failing or last fragment, so error reports carry
        // the fragment reached.
        var fragment = startFragment
        val context = useCase.context
        val path =
            context.cacheDir.toString() + File.separator + fileName
        // Only the extension of fileName is used, e.g. "contract.pdf" gives "pdf"; a name without
        // one yields an empty extension and a target name ending in a dot.
        val ext = File(path).extension
        timber.log.Timber.d("fetchFileByFragments: loadfile: filename = ${fileName}, ext = ${ext}")
        // The cache target is keyed by documentHash rather than fileName, so the same document
        // maps to the same cache file on every call.
        val fileToSave = File(
            context.cacheDir.toString() + File.separator + documentHash + "." + ext
        )
        with(useCase) {
            val qr = userPrefs.requireActiveUser().qrCode
            timber.log.Timber.d("fetchFileByFragments: qr= $qr, fileTosave=$fileToSave, fileName=$fileName, extension=$ext")
            val uploadQueue = uploadQueue

            if (reportProgress) {
                // Integer percentage of the starting fragment, e.g. resuming at fragment 3 of 10
                // reports 30; this runs before the try, so a fragmentCount of zero throws
                // ArithmeticException without reaching the Sentry report below.
                val progressPercentage = 100 * fragment / fragmentCount
                uploadQueue.onNext(
                    LoadFileProgress(
                        progressPercentage,
                        fileName,
                        documentHash,
                        isPreview = isPreview
                    )
                )
            }
            var fos: FileOutputStream? = null
            var parcelFileDescriptor: ParcelFileDescriptor? = null
            try {
                val storage = storagePrefs.getFileStorage()
                val userPath = storage.path
                // The cache is used whenever hasEnoughSpace returns true for fileSize, whatever
                // storage path is configured.
                val usedCacheForced: Boolean = hasEnoughSpace(fileSize)
                timber.log.Timber.d("fetchFileByFragments: userPath=$userPath, usedCacheForced=${hasEnoughSpace(fileSize)}")

                if (userPath.isBlank() || usedCacheForced) {
                    needCheckHashLocalCachedFile = true

                    // A cached copy whose hash already matches ends the task at once, with no
                    // writing and no final progress event; a mismatching copy is deleted only on a
                    // fresh download, while a resumed one keeps the partial file to append to.
                    if (fileToSave.exists()) {
                        val encodedHash =
                            app.credential.util.Base64Codec.encode(GostCrypto.hash256FromFile(fileToSave).value!!)
                        timber.log.Timber.d("fetchFileByFragments: fileToSave is exist, its hash=$encodedHash, docHash == fHash is ${documentHash == encodedHash}")
                        if (documentHash == encodedHash) {
                            return Unit
                        } else if (startFragment == 1) {
                            fileToSave.delete()
                        }
                    }
                    val cacheDirectory = context.cacheDir
                    if (!cacheDirectory.exists()) {
                        timber.log.Timber.d("fetchFileByFragments: directory is not exist -> create")
                        cacheDirectory.mkdirs()
                    }
                    if (fileToSave.exists()) {
                        timber.log.Timber.d("fetchFileByFragments: path exist -> createNewFile")
                        fileToSave.createNewFile()
                    }
                    // Opened in append mode, so a resumed download continues the partial file; the
                    // Sentry wrapper records file I/O on the same stream.
                    fos = SentryFileOutputStream.Factory.create(FileOutputStream(fileToSave, true), fileToSave, true)
                } else {
                    // Storage-tree branch: userPath is treated as a tree URI, and new files get
                    // the mime type for the extension, or an empty one when it is unknown.
                    val userUri = Uri.parse(userPath)
                    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext) ?: ""
                    val directory = DocumentFile.fromTreeUri(context, userUri)
                    // When the tree URI cannot be wrapped as a DocumentFile, this falls back to
                    // the same cache handling as above, including the final hash check.
                    if (directory == null) {
                        needCheckHashLocalCachedFile = true

                        if (fileToSave.exists()) {
                            val encodedHash =
                                app.credential.util.Base64Codec.encode(GostCrypto.hash256FromFile(fileToSave).value!!)
                            timber.log.Timber.d("fetchFileByFragments: fileToSave is exist, its hash=$encodedHash, docHash == fHash is ${documentHash == encodedHash}")
                            if (documentHash == encodedHash) {
                                return Unit
                            } else if (startFragment == 1) {
                                fileToSave.delete()
                            }
                        }
                        val cacheDirectory = context.cacheDir
                        if (!cacheDirectory.exists()) {
                            timber.log.Timber.d("fetchFileByFragments: directory is not exist -> create")
                            cacheDirectory.mkdirs()
                        }
                        if (fileToSave.exists()) {
                            timber.log.Timber.d("fetchFileByFragments: path exist -> createNewFile")
                            fileToSave.createNewFile()
                        }
                        fos = SentryFileOutputStream.Factory.create(FileOutputStream(fileToSave, true), fileToSave, true)
                    } else {
                        // Prefers a fixed-name subfolder of the chosen tree, creating it when
                        // missing; null only when it cannot be created.
                        val savingDir = directory.findFile("Sign.Me") ?: directory.createDirectory("Sign.Me")
                        timber.log.Timber.d("fetchFileByFragment: directory == null || !directory.canWrite(), savingDir=$savingDir")
                        // The entry is looked up by the same hash-plus-extension name used for the
                        // cache file.
                        var item = savingDir?.findFile("${documentHash}.${ext}")
                        if (item != null) {
                            val uri = item.uri
                            val mime = item.type
                            // An existing entry is checked only on a download from fragment one;
                            // directories and entries without a mime type are left alone.
                            if (mime != "vnd.android.document/directory" && !TextUtils.isEmpty(mime) && startFragment == 1) {
                                // An existing document with the expected hash is reused, otherwise it is replaced
                                val descriptor = context.contentResolver.openFileDescriptor(uri, "rw")
                                descriptor?.use { pfd ->
                                    SentryFileInputStream.Factory.create(
                                        FileInputStream(pfd.fileDescriptor),
                                        pfd.fileDescriptor
                                    ).use { fis ->
                                        val bytes = GostCrypto.hash256FromStream(fis).value as ByteArray?
                                        if (bytes?.let { app.credential.util.Base64Codec.encode(it) } == documentHash) {
                                            uploadQueue.onNext(LoadFileProgress(100, fileName, documentHash, isPreview = isPreview))
                                            return Unit
                                        }
                                        // Deletion failures are swallowed; item stays non-null,
                                        // but with startFragment 1 the condition below still
                                        // creates a new file.
                                        try {
                                            DocumentsContract.deleteDocument(context.contentResolver, item.uri)
                                        } catch (e: Exception) {
                                        }
                                    }
                                }
                            }
                        }
                        // && binds tighter than ||, so on a resumed download an existing entry
                        // is appended to; otherwise a new file is created and assigned to item
                        // inside the condition, before its uri is read below.
                        if (item != null && startFragment > 1 || (savingDir != null && run {
                                item = savingDir.createFile(mimeType, "${documentHash}.${ext}")
                                item
                            } != null)
                        ) {
                            // Mode "wa" opens the document for writing in append mode, so a
                            // resumed download adds fragments after the existing content.
                            parcelFileDescriptor = context.contentResolver.openFileDescriptor(item!!.uri, "wa")
                            fos = SentryFileOutputStream.Factory.create(
                                java.io.FileOutputStream(parcelFileDescriptor!!.fileDescriptor),
                                parcelFileDescriptor.fileDescriptor,
                            )
                        } else {
                            // Reached when the Sign.Me folder or the file cannot be created;
                            // recordAct is still false here, so only the Sentry report and rethrow
                            // follow.
                            throw java.io.FileNotFoundException()
                        }
                    }
                }
                // Fetches fragments from startFragment to fragmentCount in order; if startFragment
                // exceeds fragmentCount, no request is made.
                while (fragment <= fragmentCount) {
                    recordAct = true
                    Sentry.addBreadcrumb("fetch chunk $fragment")

                    // execute() blocks the calling thread for each fragment request, so call() has
                    // to run off the main thread.
                    val fetchFileFragmentResponse = fetchDocumentFile.api.fetchFileFragment(
                        FetchDocumentFile.FetchFileFragmentBody(
                            qr,
                            documentHash,
                            fragment
                        )
                    ).execute()

                    // Success is judged from the raw HTTP response; the body's documentInBase64
                    // field is decoded into the bytes appended to the target.
                    if (fetchFileFragmentResponse.raw().isSuccessful) {
                        val fileContent =
                            fetchFileFragmentResponse.body()
                                ?.let { app.credential.util.Base64Codec.decode(it.documentInBase64) }

                        // A null body writes nothing, yet progress is still emitted for that
                        // fragment.
                        fileContent?.let { fos?.write(it) }

                        // E.g. fragment 4 of 8 reports 50, and the last fragment always reports
                        // 100.
                        val progressPercentage = 100 * fragment / fragmentCount
                        uploadQueue.onNext(
                            LoadFileProgress(
                                progressPercentage,
                                fileName,
                                documentHash,
                                isPreview = isPreview
                            )
                        )
                    } else {
                        // A failed fragment publishes an error event with its number, and the
                        // streams are closed before throwing with the server's error message; the
                        // catch block below then runs as well.
                        val progressPercentage = 100 * fragment / fragmentCount
                        val downloadErrorInfo = DownloadErrorInfo(
                            fragment,
                            fragmentCount,
                            fileSize,
                            fileName,
                            documentHash,
                            isPreview,
                            false
                        )
                        uploadQueue.onNext(
                            LoadFileProgress(
                                progressPercentage,
                                fileName,
                                documentHash,
                                isPreview = isPreview,
                                downloadErrorInfo = downloadErrorInfo
                            )
                        )
                        Sentry.addBreadcrumb("error fetch chunk $fragment with hash $documentHash")
                        timber.log.Timber.e("LoadFileUseCase error: ${fetchFileFragmentResponse.errorBody()}")
                        fos?.close()

                        parcelFileDescriptor?.close()
                        throw Exception(ResponseError.fromResponse(fetchFileFragmentResponse).error)
                    }
                    // Breaking on the last fragment keeps fragment equal to fragmentCount instead
                    // of one past it, so a later failure such as the hash check reports 100%.
                    if (fragment == fragmentCount)
                        break
                    else
                        fragment++
                }
                // Set again so that a failure after the loop also emits an error event, even when
                // the loop never ran.
                recordAct = true
                // Streams are closed before the cache file is hashed, releasing the write handle;
                // the storage-tree file is closed too but is never re-hashed.
                fos?.close()

                parcelFileDescriptor?.close()

                // A mismatch throws, and the catch turns it into an error event and a Sentry
                // report; the mismatching file stays in the cache until a later fresh download
                // deletes it.
                if (needCheckHashLocalCachedFile) {
                    timber.log.Timber.d("fetchFileByFragment: needCheckHashLocalCachedFile")
                    val encodedHash =
                        app.credential.util.Base64Codec.encode(GostCrypto.hash256FromFile(fileToSave).value!!)
                    timber.log.Timber.d("fetchFileByFragment: needCheckHashLocalCachedFile: fileHash=$encodedHash, docHash=$documentHash")
                    if (documentHash != encodedHash) {
                        timber.log.Timber.e("Invalid file hash $encodedHash instead of $documentHash")
                        throw Exception("Invalid file hash $encodedHash instead of $documentHash")
                    }
                }
            } catch (t: Throwable) {
                timber.log.Timber.e(t)
                // Streams are closed here as well, because the failure may occur while they are
                // still open.
                fos?.close()
                parcelFileDescriptor?.close()
                if (recordAct) {
                    val progressPercentage = 100 * fragment / fragmentCount
                    val downloadErrorInfo = DownloadErrorInfo(
                        fragment,
                        fragmentCount,
                        fileSize,
                        fileName,
                        documentHash,
                        isPreview,
                        false
                    )
                    uploadQueue.onNext(
                        LoadFileProgress(
                            progressPercentage,
                            fileName,
                            documentHash,
                            isPreview = isPreview,
                            downloadErrorInfo = downloadErrorInfo
                        )
                    )
                    Sentry.addBreadcrumb("error fetch chunk $fragment with hash $documentHash")
                }
                // The Sentry hint uses the constructor's directory, not the storage-tree folder
                // from above, plus whether it and the cache target exist.
                val directoryName = directory.toString()
                val fileExists = fileToSave.exists()
                val directoryExists = directory.exists()
                val hint = Hint()
                hint.set("file_name", fileName)
                hint.set("directory_name", directoryName)
                hint.set("file_name_exists", fileExists.toString())
                hint.set("directory_exists", directoryExists.toString())
                Sentry.captureException(t, hint)
                // The original throwable is rethrown, so whoever awaits the Callable sees the
                // failure.
                throw t
            }

            // Reached only after every fragment was written and, for the cache target, the hash
            // matched.
            timber.log.Timber.d("LoadFileUseCase: is saved: $fileName")
        }
        return Unit
    }

}

package presenter

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.presenter.BasePresenter
import common.decodeKey
import common.fileTypeOf
import common.getFileName
import common.observableOnIo
import common.observableOnMain
import common.parseKeyInfo
import common.singleOnIo
import common.singleOnMain
import common.toHashString
import app.ui.common.DialogShowListener
import docitems.Canceled
import docitems.DocumentItem
import docitems.Failed
import docitems.InProgress
import app.document.view.Loading
import docitems.Prepared
import docitems.Queued
import app.document.view.Ready
import docitems.Signed
import fetch.FetchAddRequest
import fetch.FetchFiles
import fetch.FetchSendSignedFile
import fetch.FileSizeError
import io.sentry.Sentry
import io.sentry.instrumentation.file.SentryFileInputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.Callable
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import keyinfo.KeyInfo
import keyitems.KeyRequestItem
import keyitems.ReleasedKeyItem
import keys.ReleasedKeysPrefs
import keytype.KeyType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import loadfile.CopyHelperUseCase
import loadfile.LoadFileUseCase
import loadfile.LoadedFile
import loadfile.UploadConfig
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import app.document.UploadFileProgress
import me.sign.core.storage.released_keys.PrivateKeyDecryptionFailed
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import prefs.DevicePrefs
import prefs.StoragePrefs
import prefs.UserPrefs
import reject.FetchRejectSign
import releasedkeys.createReleasedKeyItem
import sign.SignFilesUseCase
import storage.FileStorageManager
import timber.log.Timber
import wipe.FetchWipeAllData

/**
 * Presenter for the document detail screen. It keeps the document list, the rendered items and the
 * upload state, and it drives loading, packing, uploading and signing. The view may be gone at any
 * point, so most view calls are null-safe.
 */
class DocumentDetailPresenter(
    fragment: DocumentsDetailFragment,
    val userPrefs: UserPrefs,
    val devicePrefs: DevicePrefs,
    val releasedKeysPrefs: ReleasedKeysPrefs,
    val loadFileUseCase: LoadFileUseCase,
    val signFilesUseCase: SignFilesUseCase,
    val copyHelperUseCase: CopyHelperUseCase,
    val fetchFiles: FetchFiles,
    val fetchAddRequest: FetchAddRequest,
    val fetchSendSignedFile: FetchSendSignedFile,
    val fetchRejectSign: FetchRejectSign,
    val fetchWipeAllData: FetchWipeAllData,
    val fileStorageManager: FileStorageManager,
    val storagePrefs: StoragePrefs
) : BasePresenter<DocumentsDetailFragment>(fragment) {
    var clickedDoc: DocumentDto? = null

    var loadedFile: LoadedFile? = null
    var uploadState = UploadState.UPLOADING
    val selectedDocuments = ArrayList<DocumentDto>()
    val documents = ArrayList<DocumentDto>()
    val items = ArrayList<DocumentItem>()

    val selectedUris = ArrayList<Uri>()
    /**
     * Insertion order is kept because the values are passed to uploadFiles as images in that
     * order. A key present here marks the matching item Prepared rather than Queued.
     */
    val pendingNames = LinkedHashMap<String, DocumentItem>()
    var isRetrying: Boolean = false

    // archive name used when several files are signed as one pack
    val fileNames: String by lazy { "documents_${System.currentTimeMillis()}" }
    val docsReadyForSign = ArrayList<DocumentDto>()

    var lastProgress: UploadConfig? = null

    /**
     * Keyed by file name. An entry is reused only while its hash still matches the clicked
     * document.
     */
    val cachedFiles = LinkedHashMap<String, LoadedFile>()
    var selectedCertificate: ReleasedKeyItem? = null
    var isLoadingFlag: Boolean = false

    val detailContext by lazy { fragment.g0() }

    /**
     * Subscribes to upload progress, upload completion and file load events. Work runs on the IO
     * scheduler and results arrive on main. Each observer is registered in disposables.
     */
    override fun detachView() {
        val progressObserver = E5.d_2({ uploadFileProgress: UploadFileProgress ->
            onUploadProgress(uploadFileProgress)
        }, C5.d_2.d)
        observableOnMain(observableOnIo(fetchFiles.progressEvents)).f(progressObserver)
        disposables.b(progressObserver)

        val uploadedObserver = E5.d_2({ fileNoreqResponse: Any ->
            onDocUploaded(fileNoreqResponse)
        }, C5.d_2.d)
        observableOnMain(observableOnIo(fetchFiles.uploadedEvents)).f(uploadedObserver)
        disposables.b(uploadedObserver)

        // The last loaded file is what handleError and loadDocuments check to decide whether
        // loading has happened.
        val loadObserver = E5.d_2({ file: LoadedFile ->
            loadedFile = file
        }, C5.d_2.d)
        observableOnMain(observableOnIo(loadFileUseCase.loadEvents)).f(loadObserver)
        disposables.b(loadObserver)
    }

    private fun onUploadProgress(uploadFileProgress: UploadFileProgress) {
        view?.updateDocuments(items)
    }

    private fun onDocUploaded(fileNoreqResponse: Any) {
        view?.setButtonsEnabled(true)
    }

    private fun handleOnError(error: Throwable) {
        handleError(error)
    }

    /**
     * Only a time mismatch gets its own dialog, which offers the date settings screen. Every other
     * error type goes to the base handling.
     */
    override fun handleResponseError(error: ResponseError) {
        when (error.errorType()) {
            ResponseError.Type.TIME ->
                view?.let { fragment ->
                    // the device time differs from the server time
                    val builder = N6.c_2(fragment.f0(), 2132017498)
                    builder.i(2131951906)
                    builder.e(2131952010)
                    builder.h(
                        fragment.E(2131951704),
                        DialogInterface.OnClickListener { _, _ ->
                            fragment.f0().startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                        }
                    )
                    builder.f(
                        fragment.E(2131951696),
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                    )
                    val dialog = builder.c()
                    dialog.setOnShowListener(DialogShowListener(dialog))
                    dialog.show()
                }

            else -> super.handleResponseError(error)
        }
    }

    /**
     * The type-specific reaction comes first. After it, every error clears loading, re-renders the
     * document state and re-enables the buttons.
     */
    override fun handleError(error: Throwable) {
        // A SilentError is only logged and never reaches the base handler.
        if (error is SilentError) {
            Timber.a(error.toString())
        } else if (error is FileSizeError) {
            view?.let { fragment ->
                val builder = N6.c_2(fragment.f0(), 2132017498)
                val message = fragment.getString(2131952025, error.size)
                (builder.b as h.d_2).f = message
                builder.g(
                    2131951692,
                    DialogInterface.OnClickListener { _, _ ->
                        fragment.f0().startActivity(Intent(Settings.ACTION_SETTINGS))
                    }
                )
                builder.f(
                    fragment.E(2131951696),
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                )
                val dialog = builder.c()
                dialog.setOnShowListener(DialogShowListener(dialog))
                dialog.show()
            }
        } else if (error is PrivateKeyDecryptionFailed) {
            // the stored key can't be decrypted any more: wipe the user's data
            val wipe = singleOnMain(singleOnIo(fetchWipeAllData.execute(userPrefs.requireUser())))
            val observer = E5.c_2(
                1,
                { _: Any? -> view?.setLoadingState(false) },
                { throwable: Throwable -> handleOnError(throwable) })
            wipe.f(observer)
            disposables.b(observer)
            super.handleError(error)
        } else {
            super.handleError(error)
        }

        view?.setLoadingState(false)

        val file = loadedFile
        // Unless the upload has failed, documents with no fileId that are not already queued for
        // signing are offered again while no complete file is loaded.
        if ((file == null || !file.isComplete) && uploadState != UploadState.UPLOAD_ERROR) {
            val documents = documents
                .filter { it.fileId.isNullOrBlank() }
                .filter { it !in docsReadyForSign }

            view?.setDocuments(
                *documents
                    .toTypedArray()
            )
        }

        if (uploadState != UploadState.UPLOAD_ERROR) {
            // With a loaded file, items still InProgress fall back to Loading. Without one, every
            // item that is not Ready becomes Failed, for example Queued -> Failed.
            val newItems = if (loadedFile != null) {
                items.map { item ->
                    item.copy(
                        status = when (item.status) {
                            is InProgress -> Loading
                            else -> item.status
                        }
                    )
                }
            } else {
                items.map { item ->
                    item.copy(
                        status = when (item.status) {
                            is Ready -> Ready
                            else -> Failed
                        }
                    )
                }
            }

            // The list is refilled in place rather than replaced, because `items` itself is the
            // list handed to the view.
            items.clear()
            items.addAll(newItems)

            view?.updateDocuments(items)
        }

        view?.setButtonsEnabled(true)
    }

    /**
     * Returns false when the view, its context or the descriptor is missing. The file is opened in
     * "rw" mode, so it must be writable as well as readable.
     */
    @Throws(IOException::class)
    fun isDocumentHashMatching(doc: DocumentDto, documentFile: J1.e_2): Boolean {
        return view?.context?.contentResolver?.openFileDescriptor(documentFile.c as Uri, "rw")
            ?.use { pfd ->
                val fileDescriptor = pfd.fileDescriptor
                SentryFileInputStream.Factory.create(FileInputStream(fileDescriptor), fileDescriptor)
                    .use { stream ->
                        val contentHash = toHashString(Ca.s_2.l(stream).l())
                        doc.hash == contentHash
                    }
            } ?: false
    }

    /**
     * A cached copy is used only if both name and hash match. Otherwise the stale entry and
     * loadedFile are dropped before the document is loaded anew.
     */
    fun onDocumentClicked(clickedDoc: DocumentDto) {
        this.clickedDoc = clickedDoc

        view?.setProgressVisible(false)

        val fileName = clickedDoc.fileName
        val fileHash = clickedDoc.hash

        val fileObservable = cachedFiles[fileName]?.takeIf { it.hash == fileHash }?.let { cached ->
            val cacheDir = loadFileUseCase.context.cacheDir
            J5.f(
                J5.b_2(Callable {
                    loadFileUseCase.loadCachedFile(
                        fileName,
                        fileHash,
                        true,
                        cached.fileContent,
                        cached.encryptedFilePath,
                        true,
                        cached.portion,
                        cacheDir
                    )
                }, 1),
                { file: LoadedFile -> file },
                1
            )
        } ?: run {
            cachedFiles.remove(fileName)
            loadedFile = null
            J5.b_2(Callable { loadFileUseCase.loadDocument(clickedDoc, true) }, 0)
        }

        val observer = E5.c_2(
            1,
            { file: LoadedFile ->
                loadedFile = file
                // The cache entry is keyed by file name, so a newer file with the same name
                // replaces the old one.
                cachedFiles[clickedDoc.fileName] = file
                view?.setProgressVisible(true)
            },
            { error: Throwable -> handleError(error) })
        singleOnMain(singleOnIo(fileObservable)).f(observer)
        disposables.b(observer)
    }

    /**
     * Builds a mixed list: released keys first, then release requests. Revoked keys are left out,
     * and keys not yet released are skipped.
     */
    fun buildKeyItems(): ArrayList<Any> {
        val items = ArrayList<Any>()

        val currentUserId = userPrefs.requireUser().id

        val releasedKeys = releasedKeysPrefs.getKeysWithRequests(currentUserId)
            .filterNot { it.second.isRevoked() }

        for (pair in releasedKeys) {
            val key = pair.second
            if (key.isReleased) {
                // One unreadable private key is logged and reported, and only that key is dropped,
                // not the whole list.
                try {
                    val keyInfo = parseKeyInfo(decodeKey(releasedKeysPrefs.readPrivateKey(key.id)))
                    val request = pair.first
                    items.add(
                        createReleasedKeyItem(
                            key,
                            keyInfo.subjectName,
                            keyInfo.issuerName,
                            request?.isKval
                                ?: run {
                                    Timber.b("DocDetail: отсутсвует заявка на выпущенный ключ")
                                    false
                                }
                        )
                    )
                } catch (e: Exception) {
                    Timber.c(e)

                    Sentry.addBreadcrumb(
                        String.format(
                            "Predefined key: %d",
                            key.id
                        )
                    )
                    Sentry.captureException(e)
                }
            }
        }
        val releaseKeyRequests = releasedKeysPrefs.getReleaseRequests()
        for (req in releaseKeyRequests) {
            val keyKVal = req.isKval
            // A qualified request is hidden once the current user already holds a qualified key.
            if (keyKVal) {
                val user = userPrefs.findUser()
                if (user != null && user.hasKvalKey) {
                    continue
                }
            }
            var keyType = KeyType.fromValue(req.keyType)
            // An unknown type falls back to the qualified flag: KVAL if set, SMART otherwise.
            if (keyType == KeyType.UNKNOWN) {
                keyType =
                    if (keyKVal) KeyType.KVAL else KeyType.SMART
            }
            val keySubject = req.subjectInfo
            // An empty commonName falls back to "surname name". For example, surname "X" and name
            // "Y" give "X Y", and both null give a single space.
            val keyName = keySubject?.commonName?.takeIf { it.isNotEmpty() }
                ?: ((keySubject?.surname ?: "") + " " + (keySubject?.name ?: ""))
            val status = req.status
            items.add(
                KeyRequestItem(
                    keyType,
                    keyKVal,
                    keyName,
                    status,
                    req.id
                )
            )
        }
        return items
    }

    /**
     * Null when no certificate is selected or its key cannot be read.
     */
    fun getReleasedKeyId(): KeyInfo? {
        return selectedCertificate?.let {
            try {
                parseKeyInfo(decodeKey(releasedKeysPrefs.readPrivateKey(it.id)))
            } catch (e: Exception) {
                Timber.c(e)
                null
            }
        }
    }

    fun getNamedDocuments(): List<DocumentDto> {
        return documents.filter { it.fileId.isNullOrBlank() }
    }

    /**
     * Runs only outside UPLOAD_ERROR and UPLOADING; in those states it switches to UPLOADING,
     * starts prepareSignPack and returns null.
     */
    fun loadDocuments(): x5.j_2<*>? {
        if (uploadState != UploadState.UPLOAD_ERROR && uploadState != UploadState.UPLOADING) {
            // docsReadyForSign is rebuilt, as the documents that already have a fileId, only when
            // nothing is loaded, loading or retrying.
            if (loadedFile == null && !isLoadingFlag && !isRetrying) {
                val namedDocuments =
                    documents
                        .filter { !it.fileId.isNullOrBlank() }
                docsReadyForSign.clear()
                docsReadyForSign.addAll(namedDocuments)
            }

            uploadState = UploadState.LOADING
            view?.updateSignState(uploadState)

            val docsForUpload = getNamedDocuments()
            val currentUploadState = docsReadyForSign.map { it.fileName }
            val currentLoadingDocuments = docsForUpload.map { it.fileName }
            // Items of documents with a fileId become Ready and items of documents without one
            // become Loading; the rest are copied as they are.
            val newItems = items.map { item ->
                when (item.name) {
                    in currentUploadState -> item.copy(status = Ready)
                    in currentLoadingDocuments -> item.copy(status = Loading)
                    else -> item.copy()
                }
            }
            items.clear()
            items.addAll(newItems)

            view?.updateDocuments(items)
            Sentry.addBreadcrumb("load invoke")
            return J5.f(
                singleOnIo(x5.j_2.d(getNamedDocuments())),
                { docs: List<DocumentDto> -> docs },
                0
            )
        }

        uploadState = UploadState.UPLOADING
        view?.updateSignState(uploadState)
        prepareSignPack()
        return null
    }

    fun loadFilesAndSign() {
        val releaseKeyId = selectedCertificate
        if (releaseKeyId == null) {
            Timber.d("loadFilesAndSign: releasedKeyId is null $releaseKeyId")
            view?.showMessage(
                "Ключей для подписи нет или он не выбран"
            )
            view?.setDocuments(
                *getNamedDocuments()
                    .toTypedArray()
            )
            return
        }
        // Signing also stops when no released key is stored at all.
        if (
            releasedKeysPrefs.getReleasedKeys().isEmpty() ||
            selectedCertificate == null
        ) {
            view?.showMessage(
                "Ключей для подписи нет или он не выбран"
            )
            view?.setDocuments(
                *getNamedDocuments()
                    .toTypedArray()
            )
            return
        }

        // Already prepared documents are used as they are. Otherwise loadDocuments decides, and it
        // may return null after starting an upload instead.
        val upload = if (docsReadyForSign.isNotEmpty()) {
            Timber.d("docDetailPresenter: loadfilesAndSign: docsReadyForSign isNotEmpty= $docsReadyForSign")
            x5.j_2.d(docsReadyForSign)
        } else {
            Timber.d("docDetailPresenter: loadfilesAndSign: docsReadyForSign isEmpty")
            loadDocuments()
        }
        if (upload != null) {
            val keyId = releaseKeyId.id
            val observer = E5.c_2(
                1,
                { _: Any? -> view?.setLoadingState(false) },
                { throwable: Throwable -> handleError(throwable) })
            // both steps run before the observer gets the documents
            upload.f(
                J5.e_2(
                    J5.e_2(observer, { _: Any? -> view?.setLoadingState(true) }, 0),
                    { docs: Any? -> Timber.d("loadFilesAndSign: releasedKeyId = $keyId, docs = $docs") },
                    0
                )
            )
            disposables.b(observer)
        }
    }

    /**
     * Signed items keep their state, and every other item becomes Canceled.
     */
    fun resetItemStates() {
        val newItems = items.map { item ->
            item.copy(
                status = (item.status as? Signed) ?: Canceled
            )
        }
        items.clear()
        items.addAll(newItems)
        view?.updateDocuments(items)
    }

    /**
     * A copy failure is only logged and clears the loading state; no error dialog is shown.
     */
    fun copyFiles(list: ArrayList<Uri>) {
        view?.setLoadingState(true)
        val copyHelper = copyHelperUseCase
        val copy = singleOnIo(singleOnMain(J5.b_2(Callable { copyHelper.copy(list) }, 0)))
        val observer = E5.c_2(
            1,
            { _: Any? -> view?.setLoadingState(false) },
            { error: Throwable ->
                Timber.c(error)
                view?.setLoadingState(false)
            })
        copy.f(observer)
        disposables.b(observer)
    }

    fun prepareSignPack() {
        val setupSavedContextUris = selectedUris
        val setUpTempUris =
            setupSavedContextUris
                .map { contentUri ->
                    val fileName = getFileName(view!!.g0(), contentUri).replace(" ", "_")
                    DocumentItem(
                        if (pendingNames.containsKey(fileName)) Prepared else Queued,
                        fileName,
                        fileTypeOf(fileName),
                        "",
                        null
                    )
                }
        items.clear()
        items.addAll(setUpTempUris)
        view?.updateDocuments(
            setUpTempUris
        )

        // The view sees READY_FOR_SIGN_PACK or READY_FOR_SIGN_DOC briefly before the state moves
        // to UPLOADING below.
        uploadState =
            if (setupSavedContextUris.size > 1) UploadState.READY_FOR_SIGN_PACK else UploadState.READY_FOR_SIGN_DOC
        view?.updateSignState(
            uploadState
        )

        // Only several files get an archive name. fileNames is lazy, so every pack built by this
        // presenter shares one timestamp.
        val createdArchiveName = if (setupSavedContextUris.size > 1) fileNames else null

        uploadState = UploadState.UPLOADING
        view?.updateSignState(uploadState)
        view?.setButtonsEnabled(false)

        val images = pendingNames.values.toList()
        // Null until an upload config has been seen.
        val maxPortionSize = lastProgress?.maxPortionSize
        val upload = J5.b_2(Callable {
            fetchFiles.uploadFiles(
                setupSavedContextUris,
                maxPortionSize,
                emptyList<Any>(),
                null,
                createdArchiveName,
                images
            )
        }, 0)
        val observer = E5.c_2(
            1,
            { _: Any? -> view?.setButtonsEnabled(true) },
            { throwable: Throwable -> handleError(throwable) })
        singleOnMain(singleOnIo(J5.f(upload, { files: Any -> files }, 0))).f(observer)
        disposables.b(observer)
    }

    suspend fun zipDocs(
        outputStream: OutputStream,
        files: Array<out DocumentDto>,
        rootDir: String?
    ) {
        ZipOutputStream(outputStream).use { zipStream ->
            files.forEachIndexed { number, doc ->
                Timber.d("zipDocs: doc = $doc")
                val docTitle = doc.fileName
                // entry name is "<name>_<index>.<extension>"
                val name = docTitle.substringBeforeLast(".", number.toString()) + "_" + number + "." +
                    docTitle.substringAfterLast(".", number.toString())
                zipStream.putNextEntry(ZipEntry(name))
                if (rootDir != null && rootDir.startsWith("content://")) {
                    writeDocumentTreeEntry(rootDir, doc, zipStream)
                } else {
                    writeFileEntry(rootDir, doc, zipStream)
                }
                zipStream.closeEntry()
            }
            zipStream.closeEntry()
        }
    }

    @Throws(IOException::class)
    suspend fun writeFileEntry(rootDir: String?, doc: DocumentDto, zipStream: ZipOutputStream) {
        val numberOfBytes = 1024
        val result = runCatching {
            val path = "$rootDir/${doc.hash}.${doc.fileName.substringAfterLast(".")}"
            val inputStream = SentryFileInputStream.Factory.create(FileInputStream(path), path)
            val buffer = ByteArray(numberOfBytes)
            while (true) {
                val len = inputStream.read(buffer)
                // read returns -1 at end of stream, which ends the copy.
                if (len <= 0) break
                zipStream.write(buffer, 0, len)
            }
            inputStream.close()
        }
        val throwable = result.exceptionOrNull()
        if (throwable != null) {
            Timber.b("zipDocs: onFailure: $throwable; локальное хранилище выключено")
            zipStream.closeEntry()
            // Button state must change on the main thread.
            withContext(Dispatchers.Main) {
                view?.setButtonsEnabled(true)
            }
        }
    }

    @Throws(IOException::class)
    suspend fun writeDocumentTreeEntry(rootDir: String, doc: DocumentDto, zipStream: ZipOutputStream) {
        val numberOfBytes = 1024
        val result = runCatching {
            val dir = J1.e_2.r(view!!.g0(), Uri.parse(rootDir)).q("Sign.Me")
            val file = dir?.q("${doc.hash}.${doc.fileName.substringAfterLast(".")}")
                ?: throw IllegalStateException("zipDocs: локальное хранилище включено, но файл не найден")
            val inputStream = view!!.g0().contentResolver.openInputStream(file.c as Uri)!!
            val buffer = ByteArray(numberOfBytes)
            while (true) {
                val len = inputStream.read(buffer)
                if (len <= 0) break
                zipStream.write(buffer, 0, len)
            }
            inputStream.close()
        }
        val throwable = result.exceptionOrNull()
        if (throwable != null) {
            Timber.b("zipDocs: onFailure: $throwable; локальное хранилище включено")
            zipStream.closeEntry()
            // Any failure here turns local storage off, so later reads take the filesystem path.
            withContext(Dispatchers.IO) {
                fileStorageManager.disableLocalStorage()
            }
        }
    }
}

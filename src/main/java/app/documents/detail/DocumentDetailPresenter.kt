/*
 * Drives a document detail screen: it keeps the document list and its row states in items, loads,
 * signs, uploads and zips documents, and pushes each change to the attached fragment. attachView
 * subscribes to three upstream streams on the IO scheduler, delivers their events on the main
 * thread, and keeps every subscription in disposables. uploadState routes loadDocuments: outside
 * UPLOAD_ERROR and UPLOADING it marks rows and starts downloads; otherwise it builds rows from
 * selectedUris and uploads them through prepareSignPack. loadFilesAndSign needs
 * selectedCertificate plus either docsReadyForSign or the result of loadDocuments before it signs.
 * handleError shows a dialog for some error types, then resets row states and re-enables the
 * buttons.
 */
package app.documents.detail

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.documentfile.provider.DocumentFile
import app.certificate.CertificateItemView
import app.certificate3.CertificateInfo
import app.credential.util.ByteFormatter
import app.credential.util.CertificateInfoParser
import app.webview.WebViewHelper
import app.core.DocumentSizeException
import app.credential.util.Base64Codec
import app.credential.util.ErrorDialogHelper
import app.crypto.gost.GostCrypto
import app.document.DocumentFetchTask
import app.document.DownloadErrorInfo
import app.document.LoadFileTask
import io.reactivex.rxjava3.core.Single
import app.document.LoadFileProgress
import app.document.view.DocumentDataItem
import app.document.view.Failed
import app.document.view.Finished
import app.document.view.Idle
import app.document.view.Uploading
import app.presenter.BasePresenter
import presenter.BaseView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import me.sign.core.domain.remote.fetch.api_signs.response.dto.Banner
import unnamed.FileNoreqResponse
import app.deps.ServiceHolder
import app.document.StorageContext
import app.certchain.CertChainTask
import app.ui.callbacks.ActionInvoker
import app.document.UploadManager
import app.documents.DocumentsApiHolder
import app.documents.DocumentsDependencies
import app.documents.FileUploader
import app.keyrelease.ReleasedKeyStore
import app.storage.FileCacheManager
import app.user.FileStorageStore
import app.user.PrefsManagerHolder
import app.user.UserPrefsRepository
import app.users.UserDeleter
import signing.SigningDependencies
import app.ui.common.DialogShowListener
import app.document.view.Loading
import app.document.view.Ready
import io.sentry.Sentry
import io.sentry.instrumentation.file.SentryFileInputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.Callable
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import me.sign.core.domain.remote.fetch.ResponseError
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import app.document.UploadFileProgress
import me.sign.core.storage.released_keys.PrivateKeyDecryptionFailed
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import timber.log.Timber

/**
 * The fragment is handed to BasePresenter as the view; every other dependency is kept as a public
 * property and used directly by the methods below.
 */
class DocumentDetailPresenter(
    fragment: DocumentsDetailFragment,
    val userPrefs: UserPrefsRepository,
    val devicePrefs: PrefsManagerHolder,
    val releasedKeysPrefs: ReleasedKeyStore,
    val loadFileUseCase: UploadManager,
    val signFilesUseCase: SigningDependencies,
    val copyHelperUseCase: StorageContext,
    val fetchFiles: FileUploader,
    val fetchAddRequest: DocumentsDependencies,
    val fetchSendSignedFile: DocumentsApiHolder,
    val fetchRejectSign: ServiceHolder,
    val fetchWipeAllData: UserDeleter,
    val fileStorageManager: FileCacheManager,
    val storagePrefs: FileStorageStore
) : BasePresenter(fragment) {
    /**
     * Null whenever no view is attached, so each fragment call below uses ?. and is skipped
     * without a view; the cast throws if the attached view is some other BaseView.
     */
    val documentsDetailFragment: DocumentsDetailFragment?
        get() = view as DocumentsDetailFragment?

    var clickedDoc: DocumentDto? = null

    /**
     * The download error of the file being loaded, or null while none is recorded.
     */
    var loadedFile: DownloadErrorInfo? = null
    /**
     * Starts as UPLOADING, so a first loadDocuments call takes the prepareSignPack branch unless
     * the state has been changed before.
     */
    var uploadState = DocumentState.UPLOADING
    // banners of the last sign response
    val selectedDocuments = ArrayList<Banner>()
    /**
     * Documents with a blank or null fromHash still have to be downloaded (see getNamedDocuments);
     * documents with a non-blank fromHash go straight into docsReadyForSign in loadDocuments.
     */
    val documents = ArrayList<DocumentDto>()
    /**
     * Row models shown by the fragment; every update builds new copies and swaps the contents in
     * place with clear and addAll, so the list handed to the fragment stays the same instance.
     */
    val items = ArrayList<DocumentDataItem>()

    /**
     * Filled by setFiles and read by prepareSignPack; more than one entry switches the upload to
     * pack mode with an archive name.
     */
    val selectedUris = ArrayList<Uri>()
    /**
     * Keys are compared with file names whose spaces became underscores; a matching key marks that
     * row Ready, and the values, in insertion order, are passed to uploadFiles.
     */
    val pendingNames = LinkedHashMap<String, FileNoreqResponse>()
    /**
     * While true, loadDocuments keeps the current docsReadyForSign instead of rebuilding it.
     */
    var isRetrying: Boolean = false

    // archive name used when several files are signed as one pack
    val fileNamesLazy = lazy { "documents_${System.currentTimeMillis()}" }
    /**
     * Documents that can be signed without a further download; loadFilesAndSign signs these
     * directly when the list is not empty.
     */
    val docsReadyForSign = ArrayList<DocumentDto>()

    /**
     * Passed as the second argument to uploadFiles by prepareSignPack.
     */
    var currentRequest: UploadFileProgress? = null

    /**
     * Keyed by document name; an entry is only reused while its hash equals the clicked document's
     * hash, otherwise onDocumentClicked removes it.
     */
    val cachedFiles = LinkedHashMap<String, DownloadErrorInfo>()
    var selectedCertificate: CertificateItemView? = null
    var isLoading: Boolean = false
    var previewLoading: Boolean = false

    /**
     * The context is taken on first use; requireContext throws if the fragment is not attached at
     * that moment.
     */
    val detailContext by lazy { fragment.requireContext() }

    // folder of the stored document files (ActionInvoker action 7)
    val documentPath: Lazy<String?> = lazy { ActionInvoker(7, this, fragment).invoke() as String? }

    /**
     * Each subscription subscribes on IO and observes on the main thread, so the handlers below
     * may touch the fragment.
     */
    override fun attachView(view: BaseView) {
        super.attachView(view)
        // The progress value itself is not read; each event only redraws the current items.
        val progressObserver = fetchFiles.uploadProgress.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { uploadFileProgress: UploadFileProgress ->
                onUploadProgress(uploadFileProgress)
            }
        disposables.add(progressObserver)

        // Each upload event re-enables the buttons that prepareSignPack disabled.
        val uploadedObserver = fetchFiles.events.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { fileNoreqResponse: Any ->
                onDocUploaded(fileNoreqResponse)
            }
        disposables.add(uploadedObserver)

        // Load progress goes to DetailCallback kind 6, which records a download error in
        // loadedFile; handleError and loadDocuments check it to decide whether loading has
        // happened.
        val loadObserver = loadFileUseCase.uploadQueue.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe { progress: LoadFileProgress ->
                DetailCallback(this, 6).invoke(progress)
            }
        disposables.add(loadObserver)
    }

    private fun onUploadProgress(uploadFileProgress: UploadFileProgress) {
        documentsDetailFragment?.updateDocuments(items)
    }

    private fun onDocUploaded(fileNoreqResponse: Any) {
        documentsDetailFragment?.setButtonsEnabled(true)
    }

    private fun handleOnError(error: Throwable) {
        handleError(error)
    }

    /**
     * Only the TIME error type gets its own dialog here; every other type goes to the base
     * presenter.
     */
    override fun handleResponseError(error: ResponseError) {
        when (error.errorType()) {
            ResponseError.Type.TIME ->
                documentsDetailFragment?.let { fragment ->
                    // the device time differs from the server time
                    val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 2132017498)
                    builder.setTitle(2131951906)
                    builder.setMessage(2131952010)
                    // The positive button opens the system date settings; the negative one only
                    // dismisses the dialog.
                    builder.setPositiveButton(
                        fragment.getString(2131951704),
                        DialogInterface.OnClickListener { _, _ ->
                            fragment.requireActivity().startActivity(Intent(Settings.ACTION_DATE_SETTINGS))
                        }
                    )
                    builder.setNegativeButton(
                        fragment.getString(2131951696),
                        DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                    )
                    val dialog = builder.create()
                    // The show listener is set before show() so it runs when the dialog appears.
                    dialog.setOnShowListener(DialogShowListener(dialog))
                    dialog.show()
                }

            else -> super.handleResponseError(error)
        }
    }

    /**
     * First handles the error by type, then always turns loading off, rebuilds the row states
     * unless the upload failed, and re-enables the buttons.
     */
    override fun handleError(error: Throwable) {
        // A SilentError is only logged: no dialog, and the base handler is not called.
        if (error is SilentError) {
            Timber.d(error.toString())
        } else if (error is DocumentSizeException) {
            documentsDetailFragment?.let { fragment ->
                val builder = MaterialAlertDialogBuilder(fragment.requireActivity(), 2132017498)
                // The message is formatted with the size carried by the exception.
                val message = fragment.getString(2131952025, error.size)
                builder.setMessage(message)
                builder.setPositiveButton(
                    2131951692,
                    DialogInterface.OnClickListener { _, _ ->
                        fragment.requireActivity().startActivity(Intent(Settings.ACTION_SETTINGS))
                    }
                )
                builder.setNegativeButton(
                    fragment.getString(2131951696),
                    DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
                )
                val dialog = builder.create()
                dialog.setOnShowListener(DialogShowListener(dialog))
                dialog.show()
            }
        } else if (error is PrivateKeyDecryptionFailed) {
            // the stored key can't be decrypted any more: wipe the user's data
            val wipe = fetchWipeAllData.deleteUser(userPrefs.requireActiveUser())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            // The base handler runs right away, before the deletion finishes; if the deletion
            // fails its error comes back through handleOnError into handleError.
            val observer = wipe.subscribe(
                { _: Any? -> documentsDetailFragment?.setLoadingState(false) },
                { throwable: Throwable -> handleOnError(throwable) })
            disposables.add(observer)
            super.handleError(error)
        } else {
            super.handleError(error)
        }

        documentsDetailFragment?.setLoadingState(false)

        // Unless the upload has failed, documents with no fileId that are not already queued for
        // signing are offered again.
        if (uploadState != DocumentState.UPLOAD_ERROR) {
            // Shadows the documents field. Example: A (blank fromHash), B (fromHash set) and C
            // (blank, already in docsReadyForSign) leave only A, as membership uses DocumentDto
            // equality.
            val documents = documents
                .filter { it.fromHash.isNullOrBlank() }
                .filter { it !in docsReadyForSign }

            documentsDetailFragment?.let { DocumentsDetailFragment.setDocuments(it, documents.toTypedArray()) }
        }

        if (uploadState != DocumentState.UPLOAD_ERROR) {
            // With a recorded download error only Uploading rows go back to Loading(0). Without
            // one every row that is not Ready becomes Failed: [Ready, Loading(40), Finished, Idle]
            // turns into [Ready, Failed, Failed, Failed].
            val newItems = if (loadedFile != null) {
                items.map { item ->
                    item.copy(
                        loadState = when (item.loadState) {
                            is Uploading -> Loading(0)
                            else -> item.loadState
                        }
                    )
                }
            } else {
                items.map { item ->
                    item.copy(
                        loadState = when (item.loadState) {
                            is Ready -> Ready
                            else -> Failed
                        }
                    )
                }
            }

            items.clear()
            items.addAll(newItems)

            documentsDetailFragment?.updateDocuments(items)
        }

        documentsDetailFragment?.setButtonsEnabled(true)
    }

    @Throws(IOException::class)
    fun isDocumentHashMatching(doc: DocumentDto, documentFile: DocumentFile): Boolean {
        return documentsDetailFragment?.context?.contentResolver?.openFileDescriptor(documentFile.uri, "rw")
            ?.use { pfd ->
                val fileDescriptor = pfd.fileDescriptor
                SentryFileInputStream.Factory.create(FileInputStream(fileDescriptor), fileDescriptor)
                    .use { stream ->
                        val contentHash = GostCrypto.hash256FromStream(stream).value?.let { Base64Codec.encode(it) }
                        // When the hash has no value contentHash is null, so this only matches a
                        // document whose hash is also null.
                        doc.hash == contentHash
                    }
            } ?: false
    }

    /**
     * Remembers the document, hides the progress indicator and starts either a resumed or a fresh
     * download; the indicator is shown again only on success.
     */
    fun onDocumentClicked(clickedDoc: DocumentDto) {
        this.clickedDoc = clickedDoc

        documentsDetailFragment?.setProgressVisible(false)

        val fileName = clickedDoc.name
        val fileHash = clickedDoc.hash

        // A cached entry with the same hash resumes through LoadFileTask from the recorded
        // fragment id and count into the cache directory; a missing or stale entry is removed,
        // loadedFile is cleared and the whole document is fetched.
        val fileObservable = cachedFiles[fileName]?.takeIf { it.hash == fileHash }?.let { cached ->
            val cacheDir = loadFileUseCase.context.cacheDir
            // The download resumes from the fragment the recorded error names.
            Single.fromCallable(
                LoadFileTask(
                    loadFileUseCase,
                    fileName,
                    fileHash,
                    true,
                    cached.fragmentId,
                    cached.fragmentCount,
                    true,
                    cached.fileSize,
                    cacheDir
                ) as Callable<Any>
            )
        } ?: run {
            cachedFiles.remove(fileName)
            loadedFile = null
            // defer delays DocumentFetchTask.call() until subscription, so it runs on the IO
            // scheduler and not on the caller's thread.
            Single.defer { DocumentFetchTask(loadFileUseCase, clickedDoc, true).call() as Single<Any> }
        }

        // Load progress and download errors reach the items through the upload queue.
        val observer = fileObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { _: Any -> documentsDetailFragment?.setProgressVisible(true) },
            { error: Throwable -> handleError(error) })
        disposables.add(observer)
    }

    /**
     * Files mode: the picked files are kept for prepareSignPack, which packs and uploads them.
     */
    fun setFiles(files: ArrayList<Uri>) {
        // Replaces the contents instead of the list, so any holder of selectedUris sees the new
        // files.
        selectedUris.clear()
        selectedUris.addAll(files)
    }

    /**
     * Returns a new list of the documents whose fromHash is null or blank, that is the ones still
     * to download.
     */
    fun getNamedDocuments(): List<DocumentDto> {
        return documents.filter { it.fromHash.isNullOrBlank() }
    }

    /** Documents whose row ended in Failed. */
    val failedDocuments: List<DocumentDto>
        get() = items.filter { it.loadState == Failed }.mapNotNull { it.dto }

    /** The sign switch: every document is loaded and signed with the selected certificate. */
    fun onSelectAll() = loadFilesAndSign()

    /**
     * The active user's released keys, with their requests, as rows of the certificate list. A key
     * whose certificate can't be read is logged and left out.
     */
    fun getCertificateItems(): List<Any> =
        releasedKeysPrefs.getActiveKeysWithRequests(userPrefs.requireActiveUser().id).mapNotNull { (request, key) ->
            runCatching {
                // The certificate file is formatted and parsed; any exception here is caught by
                // runCatching, logged and turns the row into null, which mapNotNull drops. A key
                // without a request gets false for captain.
                val info = CertificateInfoParser.parse(ByteFormatter.format(releasedKeysPrefs.getCertificateFile(key.keyId)))
                WebViewHelper.createKeyInfo(key, info.issuerName, info.subjectName, request?.captain ?: false)
            }.onFailure { Timber.e(it) }.getOrNull()
        }

    /** Issuer, subject and validity of the selected certificate, or null when none is selected or readable. */
    fun getSelectedCertificateInfo(): CertificateInfo? {
        // No selected certificate returns null before any file is read.
        val certificate = selectedCertificate ?: return null
        return runCatching {
            CertificateInfoParser.parse(ByteFormatter.format(releasedKeysPrefs.getCertificateFile(certificate.releasedKeyId)))
        }.onFailure { Timber.e(it) }.getOrNull()
    }

    /** The documents to pack and share, or null when there are none. */
    fun prepareShareFiles(): Single<List<DocumentDto>>? =
        if (documents.isEmpty()) null else Single.just(ArrayList(documents))

    /**
     * Returns a Single that downloads the named documents, or null after handing over to
     * prepareSignPack when the state is UPLOAD_ERROR or UPLOADING.
     */
    fun loadDocuments(): Single<*>? {
        if (uploadState != DocumentState.UPLOAD_ERROR && uploadState != DocumentState.UPLOADING) {
            // docsReadyForSign is rebuilt from the documents with a non-blank fromHash only when
            // no download error is recorded and neither loading nor retrying is in progress.
            if (loadedFile == null && !isLoading && !isRetrying) {
                val namedDocuments =
                    documents
                        .filter { !it.fromHash.isNullOrBlank() }
                docsReadyForSign.clear()
                docsReadyForSign.addAll(namedDocuments)
            }

            uploadState = DocumentState.LOADING
            documentsDetailFragment?.updateSignState(uploadState)

            val docsForUpload = getNamedDocuments()
            val currentUploadState = docsReadyForSign.map { it.name }
            val currentLoadingDocuments = docsForUpload.map { it.name }
            // Rows are matched by name, the ready set winning: with ready [a.pdf] and to download
            // [b.pdf], a.pdf becomes Ready, b.pdf Loading(0) and c.pdf stays as it was; rows
            // sharing a name get the same state.
            val newItems = items.map { item ->
                when (item.name) {
                    in currentUploadState -> item.copy(loadState = Ready)
                    in currentLoadingDocuments -> item.copy(loadState = Loading(0))
                    else -> item.copy()
                }
            }
            items.clear()
            items.addAll(newItems)

            documentsDetailFragment?.updateDocuments(items)
            Sentry.addBreadcrumb("load invoke")
            // getNamedDocuments() is evaluated now on the caller's thread; only the downstream
            // steps run on the IO scheduler.
            return Single.just(getNamedDocuments()).subscribeOn(Schedulers.io())
                .map { docs: List<DocumentDto> -> docs }
                // each document is downloaded (DetailCallback 12) and joins docsReadyForSign
                .flatMap { docs: List<DocumentDto> -> DetailCallback(this, 12)(docs) as Single<*> }
        }

        // Both upload states end here: the state is set to UPLOADING and the picked files are
        // packed and uploaded again.
        uploadState = DocumentState.UPLOADING
        documentsDetailFragment?.updateSignState(uploadState)
        prepareSignPack()
        return null
    }

    /**
     * Stops with a message and gives the named documents back to the fragment when no certificate
     * is selected or no released key exists; otherwise signs the ready documents or whatever
     * loadDocuments delivers.
     */
    fun loadFilesAndSign() {
        val releaseKeyId = selectedCertificate
        if (releaseKeyId == null) {
            Timber.d("loadFilesAndSign: releasedKeyId is null $releaseKeyId")
            documentsDetailFragment?.showMessage(
                "Ключей для подписи нет или он не выбран"
            )
            documentsDetailFragment?.let { DocumentsDetailFragment.setDocuments(it, getNamedDocuments().toTypedArray()) }
            return
        }
        // Repeats the certificate check and also stops when the store holds no released keys at
        // all.
        if (
            releasedKeysPrefs.getAllReleasedKeys().isEmpty() ||
            selectedCertificate == null
        ) {
            documentsDetailFragment?.showMessage(
                "Ключей для подписи нет или он не выбран"
            )
            documentsDetailFragment?.let { DocumentsDetailFragment.setDocuments(it, getNamedDocuments().toTypedArray()) }
            return
        }

        // The live docsReadyForSign list is emitted, so documents still waiting for download are
        // not signed in this pass.
        val upload = if (docsReadyForSign.isNotEmpty()) {
            Timber.d("docDetailPresenter: loadfilesAndSign: docsReadyForSign isNotEmpty= $docsReadyForSign")
            Single.just(docsReadyForSign)
        } else {
            Timber.d("docDetailPresenter: loadfilesAndSign: docsReadyForSign isEmpty")
            loadDocuments()
        }
        // Null means loadDocuments went to prepareSignPack, so nothing is signed.
        if (upload != null) {
            val keyId = releaseKeyId.releasedKeyId
            // both steps run before the observer gets the documents
            val observer = upload
                .doOnSuccess { docs: Any? -> Timber.d("loadFilesAndSign: releasedKeyId = $keyId, docs = $docs") }
                .doOnSuccess { _: Any? -> documentsDetailFragment?.setLoadingState(true) }
                // the documents are signed with the key (SigningDocsFunction 0), the signatures sent to addsign/ (1)
                .flatMap { docs: Any? -> SigningDocsFunction(this, keyId, 0)(docs as List<*>) as Single<*> }
                .flatMap { signs: Any? -> SigningDocsFunction(this, keyId, 1)(signs as List<*>) as Single<*> }
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { response: Any? -> DetailCallback(this, 1)(response) }
                .subscribe(
                    { _: Any? -> documentsDetailFragment?.setLoadingState(false) },
                    { throwable: Throwable -> handleError(throwable) })
            disposables.add(observer)
        }
    }

    /**
     * Signed items keep their state, and every other item becomes Idle.
     */
    fun resetItemStates() {
        // Finished rows keep their state and every other row becomes Idle: [Finished, Failed,
        // Ready] turns into [Finished, Idle, Idle].
        val newItems = items.map { item ->
            item.copy(
                loadState = (item.loadState as? Finished) ?: Idle
            )
        }
        items.clear()
        items.addAll(newItems)
        documentsDetailFragment?.updateDocuments(items)
    }

    /**
     * Runs CertChainTask action 11 on the list on the IO scheduler with the loading indicator on;
     * success and failure both turn it off, and a failure is only logged, not passed to
     * handleError.
     */
    fun uploadDocuments(list: ArrayList<*>) {
        documentsDetailFragment?.setLoadingState(true)
        val copyHelper = copyHelperUseCase
        val copy = Single.fromCallable(CertChainTask(11, list, copyHelper) as Callable<Any>)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
        val observer = copy.subscribe(
            { _: Any? -> documentsDetailFragment?.setLoadingState(false) },
            { error: Throwable ->
                Timber.e(error)
                documentsDetailFragment?.setLoadingState(false)
            })
        disposables.add(observer)
    }

    /**
     * Builds one row per picked file, announces the sign mode, then switches to UPLOADING,
     * disables the buttons and uploads the files.
     */
    fun prepareSignPack() {
        val setupSavedContextUris = selectedUris
        val setUpTempUris =
            setupSavedContextUris
                .map { contentUri ->
                    val fileName = ErrorDialogHelper.getFileName(documentsDetailFragment!!.requireContext(), contentUri).replace(" ", "_")
                    DocumentDataItem(
                        if (pendingNames.containsKey(fileName)) Ready else Idle,
                        fileName,
                        fileName.substringAfterLast('.', ""),
                        "",
                        null
                    )
                }
        items.clear()
        items.addAll(setUpTempUris)
        documentsDetailFragment?.updateDocuments(
            setUpTempUris
        )

        // More than one file means a pack, and zero or one a single document; the fragment sees
        // this state just before it is replaced by UPLOADING.
        uploadState =
            if (setupSavedContextUris.size > 1) DocumentState.READY_FOR_SIGN_PACK else DocumentState.READY_FOR_SIGN_DOC
        documentsDetailFragment?.updateSignState(
            uploadState
        )

        // Only a pack gets an archive name; a single file passes null.
        val createdArchiveName = if (setupSavedContextUris.size > 1) fileNamesLazy.value else null

        uploadState = DocumentState.UPLOADING
        documentsDetailFragment?.updateSignState(uploadState)
        // The buttons come back on upload success, on an upload event or in handleError.
        documentsDetailFragment?.setButtonsEnabled(false)

        val images = pendingNames.values.toList()
        // The last upload progress, null until one has been seen; its file resumes from its chunk.
        val maxPortionSize = currentRequest
        // uploadFiles runs on subscription on the IO scheduler; the arguments are captured now,
        // and the uri list is the live selectedUris, not a copy.
        val upload = Single.fromCallable {
            fetchFiles.uploadFiles(
                setupSavedContextUris,
                maxPortionSize,
                emptyList<Any>(),
                null,
                createdArchiveName,
                images
            )
        }
        val observer = upload.map { files: Any -> files }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { _: Any? -> documentsDetailFragment?.setButtonsEnabled(true) },
            { throwable: Throwable -> handleError(throwable) })
        disposables.add(observer)
    }

    /**
     * Writes each document as one zip entry; use closes the ZipOutputStream and with it
     * outputStream, also when an entry fails and the exception propagates.
     */
    suspend fun zipDocs(
        outputStream: OutputStream,
        files: Array<out DocumentDto>,
        rootDir: String?
    ) {
        ZipOutputStream(outputStream).use { zipStream ->
            files.forEachIndexed { number, doc ->
                Timber.d("zipDocs: doc = $doc")
                val docTitle = doc.name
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
            val path = "$rootDir/${doc.hash}.${doc.name.substringAfterLast(".")}"
            val inputStream = SentryFileInputStream.Factory.create(FileInputStream(path), path)
            val buffer = ByteArray(numberOfBytes)
            while (true) {
                val len = inputStream.read(buffer)
                // read returns -1 at end of stream; a zero count also ends the copy.
                if (len <= 0) break
                zipStream.write(buffer, 0, len)
            }
            inputStream.close()
        }
        val throwable = result.exceptionOrNull()
        // On failure the entry is closed, the buttons are re-enabled on the main thread and the
        // error is thrown again, so zipDocs stops at this document.
        if (throwable != null) {
            Timber.e("zipDocs: onFailure: $throwable; локальное хранилище выключено")
            zipStream.closeEntry()
            withContext(Dispatchers.Main) {
                documentsDetailFragment?.setButtonsEnabled(true)
            }
            throw throwable
        }
    }

    @Throws(IOException::class)
    suspend fun writeDocumentTreeEntry(rootDir: String, doc: DocumentDto, zipStream: ZipOutputStream) {
        val numberOfBytes = 1024
        val result = runCatching {
            val dir = DocumentFile.fromTreeUri(documentsDetailFragment!!.requireContext(), Uri.parse(rootDir))?.findFile("Sign.Me")
            val file = dir?.findFile("${doc.hash}.${doc.name.substringAfterLast(".")}")
                ?: throw IllegalStateException("zipDocs: локальное хранилище включено, но файл не найден")
            val inputStream = documentsDetailFragment!!.requireContext().contentResolver.openInputStream(file.uri)!!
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
            Timber.e("zipDocs: onFailure: $throwable; локальное хранилище включено")
            zipStream.closeEntry()
            // Clears the saved file storage path on the IO dispatcher before the error is thrown
            // again.
            withContext(Dispatchers.IO) {
                fileStorageManager.storagePrefs.run { saveFileStorage(getFileStorage().copy(path = "")) }
            }
            throw throwable
        }
    }
}

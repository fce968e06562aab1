/*
 * Keeps the files chosen for a document request, shows each file's upload state in the fragment's
 * list, and builds and sends the request. From construction it listens to the uploader's progress
 * and completion streams on the main thread. Progress turns the matching row into a LoadingState
 * with its percentage, and a finished upload turns it into a CheckedState and is remembered by
 * name. sendRequest uploads, on subscription, every selected file that is not among the already
 * uploaded responses, feeds each new response back into the uploader's event stream, and then
 * posts one request body naming all the files. Every row change goes through setFiles, which diffs
 * the old list against the new one into the adapter.
 */
package app.upload

import android.net.Uri
import app.credential.util.ErrorDialogHelper
import app.document.UploadFileProgress
import app.documents.DocumentsDependencies
import app.documents.FileUploader
import app.certificate.CertificateItemView
import app.keyrelease.ReleasedKeyStore
import app.presenter.BasePresenter
import app.senddocument.ItemDiffCallback
import app.senddocument.SendDocumentItem
import app.senddocument.QueuedState
import me.sign.core.storage.PrefsManager
import app.user.UserPrefsRepository
import app.senddocument.CheckedState
import app.senddocument.LoadingState
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import io.reactivex.rxjava3.schedulers.Schedulers
import app.credential.util.Transliterator
import androidx.recyclerview.widget.DiffUtil
import me.sign.ui.documents.request.sendrequest.SendRequestFragment
import unnamed.FileNoreqResponse
import io.reactivex.rxjava3.core.Single
import me.sign.core.domain.remote.fetch.api_docs.FetchAddRequest
import me.sign.core.domain.remote.fetch.api_docs.response.DocumentsResponse
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import timber.log.Timber

class SendRequestPresenter(
    view: SendRequestFragment,
    @JvmField val userPrefs: UserPrefsRepository,
    @JvmField val releasedKeysPrefs: ReleasedKeyStore,
    @JvmField val fetchFiles: FileUploader,
    @JvmField val fetchAddRequest: DocumentsDependencies,
    @JvmField val prefsManager: PrefsManager,
) : BasePresenter(view) {

    /**
     * Holds the last progress the uploader reported and is overwritten on each update.
     */
    @JvmField
    var uploadProgress: UploadFileProgress? = null

    @JvmField
    val filesToUpload = ArrayList<Any?>()

    @JvmField
    val progressState: Lazy<Any?> = lazy { "documents_${System.currentTimeMillis()}" }

    init {
        val mode = SendRequestMode.REPEAT
    }

    @JvmField
    val selectedFiles = ArrayList<SendDocumentItem>()

    /**
     * Holds uploaded responses keyed by file name, so a later response with the same name replaces
     * the earlier one.
     */
    @JvmField
    val uploadedUris = LinkedHashMap<Any?, Any?>()

    /**
     * Holds the picked uris and is cleared and refilled by each addUploadFiles call.
     */
    @JvmField
    val pickerDialog = ArrayList<Uri>()

    /** Predefined keys of the current term, loaded once by the view and kept across its recreation. */
    @JvmField
    val certificates = ArrayList<CertificateItemView>()

    /**
     * Both subscriptions go into disposables, so they live until the base presenter disposes them.
     * An error on either stream goes to ON_ERROR_MISSING, which passes it to RxJava's global error
     * handler and ends that subscription.
     */
    init {
        val progressStream = fetchFiles.uploadProgress.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val progressCallback: (UploadFileProgress) -> Unit = ::onUploadProgress
        val progressConsumer = Consumer(progressCallback)
        val errorConsumer = Functions.ON_ERROR_MISSING
        val progressObserver = LambdaObserver(progressConsumer, errorConsumer, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        progressStream.subscribe(progressObserver)
        disposables.add(progressObserver)

        val uploadedStream = fetchFiles.events.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        // The event stream carries Any, and each item is cast to FileNoreqResponse before it is
        // handled.
        val uploadedCallback: (Any) -> Unit = { onDocUploaded(it as FileNoreqResponse) }
        val uploadedConsumer = Consumer(uploadedCallback)
        val uploadedObserver = LambdaObserver(uploadedConsumer, errorConsumer, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        uploadedStream.subscribe(uploadedObserver)
        disposables.add(uploadedObserver)
    }

    /**
     * After the base handling, the progress bar is hidden on the UI thread and an error dialog is
     * shown. Each step checks the view for null first, so a detached view skips both.
     */
    override fun handleError(error: Throwable) {
        super.handleError(error)
        val fragment = view as SendRequestFragment?
        if (fragment != null) {
            fragment.requireActivity().runOnUiThread { fragment.requireBinding().progressBar.setVisible(false) }
        }
        val currentView = view as SendRequestFragment?
        if (currentView != null) {
            ErrorDialogHelper.show(currentView.requireActivity())
        }
    }

    /**
     * selectedFiles is replaced first, so later name lookups see the new rows. The diff is
     * computed against a copy of the adapter's old items before they are cleared; clearing them
     * first would make every row look inserted. With no view attached, only selectedFiles changes.
     */
    fun setFiles(items: ArrayList<SendDocumentItem>) {
        selectedFiles.clear()
        selectedFiles.addAll(items)
        val fragment = view as SendRequestFragment?
        if (fragment != null) {
            val adapter = fragment.attachmentsAdapter
            val adapterItems = adapter.items
            DiffUtil.calculateDiff(ItemDiffCallback(ArrayList<Any>(adapterItems), ArrayList<Any>(items), 0)).dispatchUpdatesTo(adapter)
            adapterItems.clear()
            adapterItems.addAll(items)
        }
    }

    /**
     * Spaces in each file name become underscores, so "my scan.pdf" becomes "my_scan.pdf", and its
     * transliterated form is stored alongside. The non-null assertion throws if the view is
     * detached, and an empty list clears all rows.
     */
    fun addUploadFiles(fileUris: ArrayList<Uri>) {
        pickerDialog.clear()
        pickerDialog.addAll(fileUris)
        val items = ArrayList<SendDocumentItem>(pickerDialog.size)
        for (fileUri in pickerDialog) {
            val fragment = (view as SendRequestFragment?)!!
            val fileName = ErrorDialogHelper.getFileName(fragment.requireActivity(), fileUri).replace(" ", "_")
            items.add(
                SendDocumentItem(
                    fileName,
                    QueuedState,
                    Transliterator.transliterate(fileName),
                    fileUri
                )
            )
        }
        setFiles(items)
    }

    /** The named file's row shows the upload percentage; the last progress is kept for the error path. */
    fun onUploadProgress(progress: UploadFileProgress) {
        uploadProgress = progress
        // Rows are matched by name. Progress for "a.pdf" at 40 turns only that row into
        // LoadingState(40), and two rows sharing a name would both change.
        setFiles(ArrayList(selectedFiles.map { if (it.name == progress.name) it.copy(loadState = LoadingState(progress.progressPercentage)) else it }))
    }

    /** An uploaded file is kept by name for sending and its row marked done. */
    fun onDocUploaded(response: FileNoreqResponse) {
        uploadedUris[response.name] = response
        // The response is stored before the rows are rebuilt, and every row whose name matches is
        // marked done.
        setFiles(ArrayList(selectedFiles.map { if (it.name == response.name) it.copy(loadState = CheckedState) else it }))
    }

    /**
     * Sends the request for the selected files: files not uploaded yet are uploaded first (for the
     * current term, with the recipients' keys, the comment and the archive name), then the request
     * names every uploaded file.
     */
    fun sendRequest(
        uris: List<Uri>,
        currentFile: UploadFileProgress?,
        keys: List<String>,
        comment: String?,
        archiveName: String?,
        uploaded: List<Any?>,
    ): Single<DocumentsResponse> {
        // The rows are copied here, on the main thread: upload progress replaces them while the upload runs.
        val items = ArrayList(selectedFiles)
        // fromCallable defers the work until subscription and runs the uploads one after another,
        // blocking on whatever scheduler the subscriber picks.
        return Single.fromCallable {
        val user = fetchAddRequest.userPrefs.requireActiveUser()
        // Without a stored term, the term id sent to the server is 0.
        val term = fetchAddRequest.prefsManager.getObject(PrefsManager.Keys.CURRENT_TERM, UserTermDto::class.java) as UserTermDto?
        val files = uploaded.map { it as FileNoreqResponse }.toMutableList()
        for (item in items) {
            // Files are skipped by name. If "a.pdf" is already uploaded and the rows are "a.pdf"
            // and "b.pdf", only "b.pdf" is uploaded here.
            if (files.none { it.name == item.name }) {
                val response = fetchFiles.uploadFile(item.name, item.uri, user.qrCode, term?.id ?: 0, keys, 0, comment, archiveName)
                // A null response leaves that file out, and the request is still sent without it.
                if (response != null) {
                    // Publishing the response reaches onDocUploaded through the main-thread
                    // subscription, so the row is marked done the same way as for uploads started
                    // elsewhere.
                    fetchFiles.events.onNext(response)
                    files.add(response)
                }
            }
        }
        // Every file entry carries the same comment, and the recipients' keys and archive name go
        // once into the body.
        FetchAddRequest.Body(user.qrCode, files.map { FetchAddRequest.FileDTO(it.fid, it.hash, it.name, comment) }, archiveName, term?.id ?: 0, keys)
    }.flatMap { fetchAddRequest.api.addDocument(it) }
    }

    /** The request went through; it is logged with its recipients' keys and archive name. */
    fun saveSentRequest(keys: List<String>, archiveName: String?) {
        // Only logs; the file count is read from selectedFiles at the time of the call.
        Timber.d("request sent: keys=$keys, archive=$archiveName, files=${selectedFiles.size}")
    }
}

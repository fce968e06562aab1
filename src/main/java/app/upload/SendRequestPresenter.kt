package app.upload

import android.net.Uri
import app.credential.util.ErrorDialogHelper
import app.document.UploadFileProgress
import app.documents.DocumentsDependencies
import app.documents.FileUploader
import app.keyrelease.ReleasedKeyStore
import app.presenter.BasePresenter
import app.senddocument.ItemDiffCallback
import app.senddocument.SendDocumentItem
import app.senddocument.QueuedState
import me.sign.core.storage.PrefsManager
import app.user.UserPrefsRepository
import bridges.ConsumerBridge
import callbacks.BoundCallback
import common.ResultWrapper
import common.RxUtils
import app.credential.util.Transliterator
import diff.DiffCalculator
import factories.InstanceFactory
import me.sign.ui.documents.request.sendrequest.SendRequestFragment
import observers.CallbackObserver
import rxinternal.Callbacks

class SendRequestPresenter(
    view: SendRequestFragment,
    @JvmField val userPrefs: UserPrefsRepository,
    @JvmField val releasedKeysPrefs: ReleasedKeyStore,
    @JvmField val fetchFiles: FileUploader,
    @JvmField val fetchAddRequest: DocumentsDependencies,
    @JvmField val prefsManager: PrefsManager,
) : BasePresenter(view) {

    @JvmField
    var uploadProgress: UploadFileProgress? = null

    @JvmField
    val filesToUpload = ArrayList<Any?>()

    /**
     * The value is built on first access, not when the presenter is constructed.
     */
    @JvmField
    val progressState: Lazy<Any?> = lazy(InstanceFactory(4))

    init {
        val mode = SendRequestMode.REPEAT
    }

    @JvmField
    val selectedFiles = ArrayList<SendDocumentItem>()

    @JvmField
    val uploadedUris = LinkedHashMap<Any?, Any?>()

    @JvmField
    val pickerDialog = ArrayList<Uri>()

    override fun detachView() {
        // Work runs on the IO scheduler and results arrive on the main thread. Each observer is
        // added to disposables so it can be released with the others.
        val progressStream = RxUtils.observeOnMain(RxUtils.subscribeOnIo(fetchFiles.uploadProgress))
        val progressCallback = BoundCallback(
            1,
            this,
            SendRequestPresenter::class.java,
            "onUploadProgress",
            "onUploadProgress(Lme/sign/core/domain/usecase/loadfile/UploadFileProgress;)V",
            0,
            9
        )
        val progressConsumer = ConsumerBridge(26, progressCallback)
        val errorConsumer = Callbacks.defaultErrorConsumer
        val progressObserver = CallbackObserver(progressConsumer, errorConsumer)
        progressStream.subscribe(progressObserver)
        disposables.add(progressObserver)

        val uploadedStream = RxUtils.observeOnMain(RxUtils.subscribeOnIo(fetchFiles.uploadedFiles))
        val uploadedCallback = BoundCallback(
            1,
            this,
            SendRequestPresenter::class.java,
            "onDocUploaded",
            "onDocUploaded(LFileNoreqResponse;)V",
            0,
            10
        )
        val uploadedConsumer = ConsumerBridge(27, uploadedCallback)
        val uploadedObserver = CallbackObserver(uploadedConsumer, errorConsumer)
        uploadedStream.subscribe(uploadedObserver)
        disposables.add(uploadedObserver)
    }

    /**
     * Each step checks the view again, since it may be null by then. The loading indicator is
     * cleared on the UI thread before the error dialog opens.
     */
    override fun handleError(error: Throwable) {
        super.handleError(error)
        val fragment = view as SendRequestFragment?
        if (fragment != null) {
            fragment.requireActivity().runOnUiThread(LoadingRunnable(fragment, false, 0))
        }
        val currentView = view as SendRequestFragment?
        if (currentView != null) {
            ErrorDialogHelper.show(currentView.requireActivity())
        }
    }

    fun setFiles(items: ArrayList<SendDocumentItem>) {
        selectedFiles.clear()
        selectedFiles.addAll(items)
        val fragment = view as SendRequestFragment?
        if (fragment != null) {
            val adapter = fragment.attachmentsAdapter
            val adapterItems = adapter.items
            // The diff must run against the adapter's old items before they are replaced;
            // replacing first would leave nothing to diff against.
            DiffCalculator.calculate(ItemDiffCallback(adapterItems, items, 0)).applyTo(adapter)
            adapterItems.clear()
            adapterItems.addAll(items)
        }
    }

    fun addUploadFiles(fileUris: ArrayList<Uri>) {
        // A new pick replaces the previous one instead of adding to it.
        pickerDialog.clear()
        pickerDialog.addAll(fileUris)
        val items = ArrayList<SendDocumentItem>(pickerDialog.size)
        for (fileUri in pickerDialog) {
            // The view is required only when there is at least one uri; an empty pick just clears
            // the list.
            val fragment = (view as SendRequestFragment?)!!
            // Spaces become underscores before transliteration, so the shown name and the
            // transliterated name both carry the change.
            val fileName = ResultWrapper.fileName(fragment.requireActivity(), fileUri).replace(" ", "_")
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
}

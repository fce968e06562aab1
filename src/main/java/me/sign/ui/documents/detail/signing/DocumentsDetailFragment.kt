/*
 * Shows a set of documents and signing certificates and hands the work to a
 * DocumentDetailPresenter injected through Koin, then mirrors the presenter's state back into the
 * views. The presenter reaches the screen through its documentsDetailFragment reference, calling
 * methods such as updateDocuments and updateSignState, and several of those methods post their
 * work to the UI thread. Tapping a certificate either opens the certificate screen or selects it,
 * sets the sign state and binds a bottom-sheet helper. Tapping a document marks it as loading,
 * then opens a cached or temporary copy or passes the document back to the presenter. The view
 * binding is set in onCreateView and nulled in clearBinding, while the sheet and list references
 * are dropped in onDestroyView, so most view access uses safe calls.
 */
package me.sign.ui.documents.detail.signing

import actions.DocumentActionCallback
import app.users.CallbackAdapter
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.viewbinding.ViewBinding
import app.documents.detail.MultilineTextWatcher
import app.certificate.CertificateItemView
import app.senddocument.DocumentsAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import androidx.activity.result.contract.ActivityResultContracts
import app.ui.binding.SettingsScreenBinding
import defaultsheet.DefaultSheetHelper
import app.documents.detail.DependencyResolver
import app.documents.detail.DetailRunnable
import app.documents.detail.DetailCallback as DocumentDetailAction
import app.ui.common.ReceiverFunction
import app.documents.detail.DocumentDetailPresenter
import app.documents.detail.DocumentDtoConsumer
import detail.FilePickResultCallback
import detail.FragmentListener
import detail.ProgressRunnable
import detail.SetDocumentsRunnable
import app.documents.detail.SignedDocs
import app.upload.TapTimingTouchListener
import app.documents.detail.UiActionRunner
import app.documents.detail.DocumentState
import me.sign.ui.showingcetrificatescreen.ShowingCertificateFragment
import app.contact.ContactDiffCallback as DocumentsDiffCallback
import app.document.view.DocumentAdapter
import app.document.view.DocumentDataItem
import app.document.view.Loading
import org.koin.android.ext.android.inject
import app.storage.FileCacheManager
import app.di.FragmentBackCallback
import io.sentry.Sentry
import java.io.File
import kval.KvalSheetHelper
import dialogs.DialogListener
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarActionItem
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import me.sign.ui.documents.detail.signing.dialog.ProgressDialog
import me.sign.ui.documents.list.view.DocumentsListFragment
import me.sign.ui.filestorage.settings.FileStorageSettingsFragment
import me.sign.ui.finish.signfinish.DocumentSignedFragment
import app.work2.CipherSession
import app.dispatch.TaskRunner
import org.koin.core.parameter.parametersOf
import app.switchmap.ProductType
import progress.ProgressState
import sheet.SheetAppearanceHelper
import timber.log.Timber
import app.credential.util.FileUtils
import app.credential.util.ObservableUtils
import app.credential.util.ErrorDialogHelper
import app.di.IntentExtras
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver

/**
 * Implements DialogListener, and when a dialog is shown it sets up the progress dialog's message
 * through onUploadStarted.
 */
class DocumentsDetailFragment : BaseFragmentWithPresenter<SettingsScreenBinding, DocumentDetailPresenter>(),
    DialogListener {

    /**
     * Set by onToolbarAction on the presenter's fragment, and only touched through safe calls, so
     * onUploadStarted does nothing to it while it is null.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * The sheet helper in onCrtClicked is bound only while this is non-null, and onDestroyView
     * clears it.
     */
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Holds the certificate list; onCrtClicked replaces its whole content when an already selected
     * certificate is tapped.
     */
    var listAdapter: DocumentsAdapter? = null
    /**
     * Read together with signResult on every resume: while this stays true, each onResume opens
     * the signed-documents screen again.
     */
    var signFinished: Boolean = false
    var signResult: SignedDocs? = null
    var itemDecoration: ProgressState? = null

    @JvmField
    var binding: SettingsScreenBinding? = null
    var transitionHelper: SheetAppearanceHelper? = null
    var pendingAction: (() -> Unit)? = null

    init {
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyResolver(this, 0))
    }

    val lazyHelper: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyResolver(this, 1))
    var themeRes: Int = 2131951711
    val detailCallback = MultilineTextWatcher(this)
    /**
     * Activity result launchers are registered in field initializers because AndroidX requires
     * registration before the fragment reaches the created state.
     */
    val openFilesLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), FilePickResultCallback())
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackAdapter(1, this))
    val fragmentListener = FragmentListener(this)
    val tapListener = TapTimingTouchListener(this, 0)
    /**
     * Resolved on first access and cast to FileCacheManager by showFilePreview and onViewCreated.
     */
    val fileRepository: Lazy<Any?> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyResolver(this, 2))

    init {
        lazy(LazyThreadSafetyMode.SYNCHRONIZED, DependencyResolver(this, 3))
    }

    /**
     * Its items list is the one updateDocuments diffs against and then refills, and
     * onUploadStarted counts it to pick a progress message.
     */
    val documentsAdapter: DocumentAdapter = DocumentAdapter(
        DocumentDtoConsumer(this),
        ReceiverFunction(0, ::onErrorUploadClick, DocumentsDetailFragment::class.java, "onErrorUploadClick", "onErrorUploadClick()V", 0, 0),
        DocumentActionCallback(22, this),
    )
    /**
     * Koin resolves the presenter on first access, with this fragment as its construction
     * parameter.
     */
    val presenterLazy: Lazy<Any?> = inject<DocumentDetailPresenter> { parametersOf(this) }

    override fun getPresenter(): DocumentDetailPresenter {
        return presenterLazy.value as DocumentDetailPresenter
    }

    /** A document's recorded download error, as text; null when its download has not failed. */
    private val DocumentDto.error: String?
        get() = getPresenter().cachedFiles[name]?.toString()

    private fun onErrorUploadClick() {
    }

    /**
     * Hides the search field and the list and shows the action button first, then takes one of two
     * paths depending on whether the certificate must be signed.
     */
    fun onCrtClicked(crt: CertificateItemView) {
        Timber.d("docDetailFragment: on crt clicked: crt = $crt")
        binding?.toolbarBinding?.searchEditText?.clearFocus()
        binding?.let {
            it.toolbarBinding.searchEditText.visibility = View.GONE
            it.toolbarBinding.actionButton.visibility = View.VISIBLE
            it.toolbarBinding.recyclerView.visibility = View.GONE
        }
        val crtId = crt.releasedKeyId
        if (crt.mustBeSigned) {
            // The released key id is passed for two arguments of the certificate screen.
            ShowingCertificateFragment.show(
                parentFragmentManager,
                true,
                crtId,
                crtId,
                null,
                false,
            )
        } else {
            val presenter = getPresenter()
            presenter.selectedCertificate = crt
            // Two or more presenter documents give READY_FOR_SIGN_PACK, and one or none gives
            // READY_FOR_SIGN_DOC; for example three documents mean a pack.
            val uploadState = if (presenter.documents.size > 1) {
                DocumentState.READY_FOR_SIGN_PACK
            } else {
                DocumentState.READY_FOR_SIGN_DOC
            }
            presenter.uploadState = uploadState
            // Goes through the presenter's fragment reference, so the state change is posted to
            // the UI thread of whichever fragment the presenter holds.
            presenter.documentsDetailFragment?.updateSignState(uploadState)
            val certificateInfo = getPresenter().getSelectedCertificateInfo()
            // The sheet and list steps below run only when the presenter can describe the selected
            // certificate.
            if (certificateInfo != null) {
                val currentBinding = binding
                if (currentBinding != null && currentBinding.toolbarBinding != null) {
                    // KVAL certificates get KvalSheetHelper and every other product type gets
                    // DefaultSheetHelper, both built with the same argument.
                    val helper: SheetAppearanceHelper = if (crt.productType == ProductType.KVAL) {
                        KvalSheetHelper(26)
                    } else {
                        DefaultSheetHelper(26)
                    }
                    val behavior = bottomSheetBehavior
                    if (behavior != null) {
                        helper.bind(requireBinding(), resources, behavior, crt, certificateInfo)
                    }
                    // Stored even when no bottom sheet behavior was available to bind it to.
                    this.transitionHelper = helper
                    // Tapping a certificate that is already selected rebuilds the list with that
                    // entry copied as unselected, matched by releasedKeyId; every other item stays
                    // as it is.
                    if (crt.isSelected) {
                        val adapter = listAdapter
                        if (adapter != null) {
                            val items = getPresenter().getCertificateItems().map { item ->
                                if (item is CertificateItemView && item.releasedKeyId == crtId) {
                                    item.copy(isSelected = false)
                                } else {
                                    item
                                }
                            }
                            // Placeholder entry appended after the certificates
                            val stubItem = CertificateItemView(1, "", "", "", "", mustBeSigned = true)
                            // Hidden, so the list gets one extra row that is not displayed.
                            stubItem.isHidden = true
                            adapter.clearAndAddAll(items + listOf(stubItem))
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the tapped document as Loading(0), then tries a cached copy, then a temporary file in
     * the cache directory, and otherwise returns the document to the presenter's
     * onDocumentClicked.
     */
    fun showFilePreview(document: DocumentDto, isSend: Boolean) {
        val fileName = document.name
        Sentry.addBreadcrumb("show file preview click")
        val presenter = getPresenter()
        val items = presenter.items
        val documentId = document.id
        // Items are matched by dto id; every item is copied, and only the matching one gets the
        // loading state.
        val updatedItems = items.map { item ->
            if (item.dto?.id == documentId) item.copy(loadState = Loading(0)) else item.copy()
        }
        // The presenter's list is refilled in place, so any holder of that same list object sees
        // the new states; updatedItems is a separate list made by map, so clearing does not lose
        // it.
        items.clear()
        items.addAll(updatedItems)
        presenter.documentsDetailFragment?.updateDocuments(items)
        try {
            val cached = (fileRepository.value as FileCacheManager).resolveFile(fileName, document.hash)
            if (cached?.uri == null) {
                // Only the file extension of the document name is used. For example, name
                // "report.pdf" with id 42 gives "42.pdf" in the cache directory, and a name
                // without a dot gives "42.".
                val extension = File("${requireActivity().cacheDir}${File.separator}$fileName").extension
                val tempFile = File(requireActivity().cacheDir, "$documentId.$extension")
                // An existing temporary copy is opened directly, and the early return skips
                // onDocumentClicked.
                if (tempFile.exists()) {
                    startActivity(ErrorDialogHelper.createFileIntent(requireContext(), tempFile))
                    getPresenter().resetItemStates()
                    return
                }
                getPresenter().onDocumentClicked(document)
                return
            }
            // A cached copy is opened only if its hash matches the document; otherwise the
            // presenter handles the document.
            val hashMatches = getPresenter().isDocumentHashMatching(document, cached)
            val uri = cached.uri
            if (hashMatches) {
                getPresenter().resetItemStates()
                val intent = Intent("android.intent.action.VIEW")
                // The MIME type comes from the content resolver for the cached uri.
                intent.setDataAndType(uri, requireContext().contentResolver.getType(uri))
                startActivity(intent.addFlags(1))
                return
            }
            getPresenter().onDocumentClicked(document)
        } catch (e: Exception) {
            // A SecurityException opens the permission dialog only if its message mentions the
            // external storage provider, and the retry calls this method again with the same
            // arguments. Any other SecurityException is only logged.
            if (e is SecurityException) {
                val exceptionMsg = e.message
                if (exceptionMsg != null && exceptionMsg.contains("com.android.externalstorage", false)) {
                    showPermissionDialog { showFilePreview(document, isSend) }
                }
            } else if (e is ActivityNotFoundException) {
                showMessageRes(2131952096)
            } else if (isSend) {
                getPresenter().onDocumentClicked(document)
            } else {
                showMessageRes(2131952100)
            }
            Timber.e(e)
        }
    }

    fun setProgressVisible(visible: Boolean) {
        // Posts to the UI thread through requireActivity, so it throws if the fragment is not
        // attached to an activity.
        requireActivity().runOnUiThread(ProgressRunnable(visible, this))
    }

    fun setButtonsEnabled(enabled: Boolean) {
        // Enables or disables both the action button in the binding and the toolbar action.
        binding?.toolbarBinding?.actionButton?.isEnabled = enabled
        getToolbar()?.setActionEnabled(enabled)
    }

    fun showPermissionDialog(onRetry: () -> Unit) {
        // The retry lambda is handed to the runnable that shows the dialog on the UI thread.
        requireActivity().runOnUiThread(TaskRunner(29, this, onRetry))
    }

    fun setLoadingState(isLoading: Boolean) {
        // Uses the nullable activity, so unlike setProgressVisible this call is silently skipped
        // when the fragment is detached.
        activity?.runOnUiThread(ProgressRunnable(this, isLoading, 2))
    }

    fun updateDocuments(documents: List<DocumentDataItem>) {
        val adapter = this.documentsAdapter
        val currentItems = adapter.items
        // The diff compares the adapter's current items with the new list, and only afterwards is
        // the adapter's own list cleared and refilled with the new documents.
        DiffUtil.calculateDiff(DocumentsDiffCallback(currentItems, documents, 1)).dispatchUpdatesTo(adapter)
        currentItems.clear()
        currentItems.addAll(documents)
    }

    fun updateSignState(signState: DocumentState) {
        // The sign state is applied on the UI thread by the runnable.
        requireActivity().runOnUiThread(UiActionRunner(0, this, signState))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The file cache is cleared each time the fragment is created.
        FileUtils.clearCache(requireContext())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching to the container, and kept in the field that clearBinding
        // later nulls.
        val newBinding = SettingsScreenBinding.inflate(inflater, container, false)
        binding = newBinding
        val root = newBinding.root
        root.setOnTouchListener(TapTimingTouchListener(this, 1))
        return root
    }

    override fun onDestroyView() {
        // Only the view-related helpers are released here; the binding itself is cleared through
        // clearBinding.
        bottomSheetBehavior = null
        listAdapter = null
        itemDecoration = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Once signing has finished, show the result screen with the documents that have no errors
        if (signFinished) {
            val fragmentManager = parentFragmentManager
            val result = signResult
            val message = result?.retUrl
            // Without a result, isPackage is false and retUrl is null. This runs on every resume
            // while signFinished stays true.
            val success = result?.isPackage ?: false
            // A document is kept only if its error text, looked up in the presenter's cachedFiles
            // by name, is null or blank and it is not in failedDocuments. For example, with three
            // documents, one with a recorded error and one failed, a single document is passed on.
            val documents = getPresenter().documents
                .filter { it.error.isNullOrBlank() }
                .filter { !getPresenter().failedDocuments.contains(it) }
            DocumentSignedFragment.open(
                fragmentManager,
                success,
                message,
                documents.toTypedArray(),
                getPresenter().selectedDocuments.toTypedArray(),
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val presenter = getPresenter()
        // When no file storage is configured, the settings screen is shown through the presenter's
        // fragment, and skipped if that reference is null.
        if (!presenter.storagePrefs.hasFileStorage()) {
            val detailView = presenter.documentsDetailFragment
            if (detailView != null) {
                FileStorageSettingsFragment.showSettingsFragment(
                    detailView.parentFragmentManager,
                    selectionQualifier = true,
                )
            }
        }
        // Runs after the view is attached, through the view's message queue.
        view.post(DetailRunnable(this, 2))
        val arguments = arguments
        // Separate from the check above, so both conditions can open the settings screen. A
        // predefined key id argument other than the default -1 is needed, along with no stored
        // path and an attached context.
        if ((arguments?.getInt("me.sign.extras.EXTRA_PREDEFINED_KEY_ID", -1) ?: -1) != -1 &&
            !(fileRepository.value as FileCacheManager).hasStoragePath() &&
            context != null
        ) {
            FileStorageSettingsFragment.showSettingsFragment(
                parentFragmentManager,
                selectionQualifier = true,
            )
        }
    }

    override fun onDialogShown() = onUploadStarted()

    fun onDialogClosed() {}

    override fun showMessage(message: String) {
        // Posted to the UI thread, while superShowMessage calls the base implementation directly.
        requireActivity().runOnUiThread(UiActionRunner(1, this, message))
    }

    override fun onDialogDismissed(dialog: DialogInterface) {
    }

    fun onUploadStarted() {
        // The progress dialog cannot be cancelled while an upload runs.
        progressDialog?.isCancelable = false
        val arguments = arguments
        if (arguments != null) {
            // API 33 and later read the files through IntentExtras; older versions read the
            // parcelable list under its extras key.
            val files: Collection<*>? = if (Build.VERSION.SDK_INT >= 33) {
                IntentExtras.getFiles(arguments)
            } else {
                arguments.getParcelableArrayList<Parcelable>("me.sign.extras.EXTRA_FILES")
            }
            // A non-empty file list in the arguments selects a fixed message and returns before
            // the item count is checked.
            if (files != null && !files.isEmpty()) {
                progressDialog?.setMessage(getString(2131952088))
                return
            }
        }
        val adapter = documentsAdapter
        // More than one adapter item formats the message with 0 and the item count, for example 0
        // and 4; otherwise only 0 is passed.
        if (adapter.items.size > 1) {
            progressDialog?.setMessage(getString(2131952086, 0, adapter.items.size))
        } else {
            progressDialog?.setMessage(getString(2131952087, 0))
        }
    }

    override fun getToolbar(): CipherSession? {
        // Builds a new toolbar description on each call, with a back arrow and a share action, or
        // returns null once the binding is gone.
        return if (binding != null) {
            CipherSession(
                requireBinding().rowBinding.rootLayout,
                ToolbarHomeItem.BACK_ARROW,
                ToolbarActionItem.SHARE,
            )
        } else {
            null
        }
    }

    override fun getBinding(): ViewBinding? {
        return binding
    }

    override fun observeViewModel(savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so the back callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, FragmentBackCallback(21, this))
    }

    override fun onToolbarAction(item: ToolbarActionItem) {
        val presenter = getPresenter()
        Timber.d("docDetailScreen: shareFiles")
        val detailView = presenter.documentsDetailFragment
        if (detailView != null) {
            // The progress dialog is shown on the presenter's fragment and stored there so later
            // calls can update its message.
            val dialog = ProgressDialog()
            ErrorDialogHelper.showDialog(detailView, dialog, "progress_dialog")
            detailView.progressDialog = dialog
        }
        // A null share request leaves nothing to subscribe to.
        val shareRequest = presenter.prepareShareFiles()
        if (shareRequest != null) {
            val scheduled = ObservableUtils.applySchedulers(shareRequest)
            val onSuccess = DocumentDetailAction(presenter, 8)
            val successCallback = CallbackAdapter(19, onSuccess)
            val onError = DocumentDetailAction(presenter, 9)
            val errorCallback = CallbackAdapter(20, onError)
            val observer = ConsumerSingleObserver(successCallback, errorCallback)
            scheduled.subscribe(observer)
            // The observer is added to the presenter's disposables, so disposing those cancels the
            // share request.
            presenter.disposables.add(observer)
        }
    }

    override fun onToolbarHomeClick(item: ToolbarHomeItem) {
        when (item) {
            ToolbarHomeItem.BACK_ARROW -> {
                val currentBinding = binding
                // The back arrow is ignored while the progress bar shows progress.
                if (currentBinding == null || !currentBinding.progressBar.isProgressShowing()) {
                    // With at most one back-stack entry the documents list is opened instead of
                    // popping; for example, a count of 1 opens the list.
                    if (parentFragmentManager.backStackEntryCount <= 1) {
                        DocumentsListFragment.open(parentFragmentManager)
                    } else {
                        parentFragmentManager.popBackStack()
                    }
                }
            }
            else -> {
                if (parentFragmentManager.backStackEntryCount <= 1) {
                    DocumentsListFragment.open(parentFragmentManager)
                } else {
                    parentFragmentManager.popBackStack()
                }
            }
        }
    }

    override fun clearBinding() {
        // After this call, every safe call on binding is skipped and getToolbar returns null.
        binding = null
    }

    private fun superShowMessage(message: String) {
        // Lets the companion reach the base showMessage without the UI-thread posting in this
        // class's override.
        super.showMessage(message)
    }

    companion object {
        @JvmStatic
        fun setDocuments(fragment: DocumentsDetailFragment, docs: Array<DocumentDto>) {
            // The documents are applied on the UI thread by the runnable.
            fragment.requireActivity().runOnUiThread(SetDocumentsRunnable(fragment, false, false, null, docs))
        }

        @JvmStatic
        fun showErrorMessage(fragment: DocumentsDetailFragment, message: String) {
            // Hides the progress bar directly instead of posting, then calls setProgressVisible
            // and shows the message through the base implementation.
            fragment.binding?.progressBar?.hideProgress()
            fragment.setProgressVisible(true)
            fragment.superShowMessage(message)
        }
    }
}

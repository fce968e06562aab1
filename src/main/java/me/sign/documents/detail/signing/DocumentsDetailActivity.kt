/*
 * Shows a set of documents to sign, together with a bottom sheet for choosing the signing
 * certificate. The documents come either from server documents in the intent or from local file
 * URIs. onCreate reads the intent and fills the presenter's documents and documentItems lists. It
 * then pushes the sign state and the item list through the presenter's view into updateSignState
 * and updateDocuments. Next it builds the certificate list from the current user's released
 * predefined keys and may auto-select one through showSelectedCertificate. openDocument marks the
 * tapped item as loading, then either opens a cached or stored copy or asks the presenter to
 * download the document.
 */
package me.sign.documents.detail.signing

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager

import c.c_2

import certificates.CertificateItem

import com.google.android.material.bottomsheet.BottomSheetBehavior

import common.CertificateItems
import common.Navigator

import databinding.ActivityDocumentsDetailBinding

import dialog.BaseDialog

import diff.ListDiffCallback

import io.sentry.Breadcrumb
import io.sentry.Sentry
import io.sentry.android.fragment.b_2

import items.DocumentItem
import items.DocumentsAdapter
import items.Loading
import items.Signed
import items.Unsigned

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import layout.GlobalLayoutListeners

import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarHomeItem
import me.sign.domain.remote.fetch.api_docs.response.dto.DocumentDto

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import parsing.CertificateParser

import permission.StorageAccessDialog

import results.ResultCallbacks

import sa.q_2

import selection.CertificateSelectionAdapter
import selection.CertificateSelectionListener

import sheet.BottomSheetCallbacks

import signing.CancelReasonTouchListener
import signing.CancelReasonWatcher
import signing.DelayedUpdateTask
import signing.DocumentContentClick
import signing.DocumentLongClick
import signing.DocumentSignatureClick
import signing.DocumentsDetailPresenter
import signing.DocumentsExtra
import signing.SignState
import signing.SwitchCheckedListener
import signing.ViewStateTask

import storage.DocumentKeyStore

import tasks.UiTasks

import timber.log.Timber

import toolbar.ToolbarController

import touch.SwitchTouchListener

import ui.ClickActions

import utils.CacheUtils
import utils.DateUtils
import utils.Encoding
import utils.FileNames
import utils.FileUtils
import utils.ViewBindingUtils

class DocumentsDetailActivity : BasePresenterActivity<ActivityDocumentsDetailBinding, DocumentsDetailPresenter>(),
    CertificateSelectionListener {

    /**
     * Stays null until onCreate attaches it to the bottom sheet container, which is why every use
     * goes through a safe call.
     */
    var bottomSheet: BottomSheetBehavior<*>? = null
    var pendingDialog: BaseDialog? = null
    val selectionAdapter = CertificateSelectionAdapter()
    /**
     * True when the screen shows server documents and false when it shows local file URIs; it
     * falls back to true when the intent has no such extra.
     */
    var isDocuments = true
    var signButtonTextRes = R.string.button_sign_doc
    /**
     * While its state is 1, dispatchTouchEvent swallows every touch on the whole screen.
     */
    val touchBlocker = Navigator()
    val switchTouchListener = SwitchTouchListener(this, 1)
    val certPickerLauncher = i(ResultCallbacks(13), c_2())
    val fileLauncher = i(b_2(9, this), c_2())
    val textWatcher = CancelReasonWatcher(this)
    val certTouchListener = CancelReasonTouchListener(this)
    /**
     * Resolved lazily; it is used both for the bio key check in onCreate and for the
     * stored-document lookup in openDocument.
     */
    val keyStore: Lazy<DocumentKeyStore> = inject()
    val documentsAdapter = DocumentsAdapter(
        DocumentContentClick(0, this),
        DocumentSignatureClick(this),
        DocumentLongClick(0, this),
    )
    /**
     * NONE mode skips synchronization, so the binding must be first read on the main thread; the
     * first getBinding() call inflates it.
     */
    val viewBinding: Lazy<ActivityDocumentsDetailBinding> = lazy(LazyThreadSafetyMode.NONE) {
        ActivityDocumentsDetailBinding.inflate(layoutInflater)
    }
    /**
     * The presenter receives this activity as an injection parameter and is created on the first
     * getPresenter() call.
     */
    val viewModel: Lazy<DocumentsDetailPresenter> = inject { parametersOf(this) }

    /**
     * A new controller is built on every read, so it can only work after setContentView has put
     * the toolbar view in place.
     */
    override val host: ToolbarController
        get() = ToolbarController(findViewById(R.id.toolbar), ToolbarHomeItem.BACK_ARROW)

    /**
     * Posting to the UI thread lets background callers toggle the progress state.
     */
    fun showProgress(show: Boolean) = runOnUiThread(ViewStateTask(this, show))

    override fun showError(msg: String) = runOnUiThread {
        hideProgressAndShowError(msg)
    }

    /**
     * The sign button is reset and progress hidden before the base error display, so a failed sign
     * attempt leaves the button usable again.
     */
    private fun hideProgressAndShowError(msg: String) {
        getBinding().signButton.reset()
        showProgress(false)
        super.showError(msg)
    }

    /**
     * The back arrow first gives the sign button a chance to consume the event; the default home
     * handling runs only when handleBack returns false.
     */
    override fun onHomeItemClick(item: ToolbarHomeItem?) {
        if (item == ToolbarHomeItem.BACK_ARROW) {
            if (!getBinding().signButton.handleBack()) {
                super.onHomeItemClick(item)
            }
        } else {
            super.onHomeItemClick(item)
        }
    }

    fun showDialog(dialog: BaseDialog) = runOnUiThread(UiTasks(19, this, dialog))

    fun setLoadingState(show: Boolean) = runOnUiThread(ViewStateTask(this, show, 0))

    /**
     * The diff must be computed against the old items before they are replaced. Clearing first
     * would compare the new list with itself, and no change would be dispatched.
     */
    fun updateDocuments(newDocuments: List<DocumentItem>) = with(documentsAdapter) {
        DiffUtil.calculateDiff(ListDiffCallback(items, newDocuments, 1)).dispatchUpdatesTo(this)
        items.clear()
        items.addAll(newDocuments)
    }

    /**
     * Fires DelayedUpdateTask 500 ms later on the main looper. It is called once during onCreate
     * and again after every showSelectedCertificate.
     */
    fun scheduleDelayedUpdate() {
        Handler(Looper.getMainLooper()).postDelayed(DelayedUpdateTask(this, 0), 500L)
    }

    fun updateSignState(state: SignState) = runOnUiThread(UiTasks(20, this, state))

    /**
     * setContentView must come first so the toolbar and binding views exist before anything else
     * runs. The bottom sheet behavior must also exist before its callback is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getBinding().root)

        isDocuments = intent.getBooleanExtra("me.sign.extras.EXTRA_IS_DOCUMENTS", true)

        getBinding().layoutCertBottomSheet.etCancelReason.setOnTouchListener(certTouchListener)
        getBinding().layoutCertBottomSheet.btnDetailsCert.setOnClickListener(ClickActions(11, this))
        getBinding().rvDocuments.adapter = documentsAdapter
        bottomSheet = BottomSheetBehavior.from(getBinding().layoutCertBottomSheet.bottomSheetContainer)
        scheduleDelayedUpdate()

        bottomSheet?.addBottomSheetCallback(BottomSheetCallbacks(1, this))

        selectionAdapter.listener = this
        getBinding().layoutCertBottomSheet.rvCertificates.apply {
            layoutManager = object : LinearLayoutManager(1) {
                override fun e(): Boolean = true
            }
            adapter = selectionAdapter
        }

        // For server documents, the toolbar subtitle uses the first document's editedAt, which is
        // treated as seconds and multiplied by 1000 to get milliseconds for Date.
        if (isDocuments) {
            intent.extras?.getParcelable<DocumentsExtra>("me.sign.extras.EXTRA_DOCUMENTS")?.let {
                it.documents?.let { documents ->
                    if (documents.isNotEmpty()) {
                        val document = documents[0]
                        toolbarController?.setSubtitle(
                            DateUtils.format(Date(document.editedAt * 1000L), "d MMMM HH:mm")
                        )
                        // A lone document with an empty packId is titled by its file name with
                        // spaces turned into underscores, so "my contract.pdf" becomes
                        // "my_contract.pdf". A pack uses its caption, or the generic pack string
                        // when the caption is null or blank.
                        val title = if (document.packId.isEmpty()) {
                            document.fileName.replace(" ", "_")
                        } else {
                            val caption = document.caption
                            if (caption.isNullOrBlank()) {
                                getString(R.string.common_strings_documents_pack)
                            } else {
                                caption
                            }
                        }
                        toolbarController?.setTitle(title)
                    }
                    // For server documents the switch starts unchecked but enabled, whereas the
                    // local-file branch disables it.
                    getBinding().signSwitch.isChecked = false
                    getBinding().signSwitch.isEnabled = true

                    val presenter = getPresenter()
                    val presenterDocuments = presenter.documents
                    presenterDocuments.clear()
                    presenterDocuments.addAll(documents)
                    // More than one document means a pack; one document, or none, gives the
                    // single-document state.
                    val state = if (presenterDocuments.size > 1) {
                        SignState.READY_FOR_SIGN_PACK
                    } else {
                        SignState.READY_FOR_SIGN_DOC
                    }
                    presenter.signState = state
                    presenter.view?.updateSignState(state)

                    // Each document becomes a list item that is Unsigned when its signature is
                    // null or blank and Signed otherwise, with the extension taken from its file
                    // name.
                    val documentItems = presenterDocuments.map { doc ->
                        val fileName = doc.fileName
                        val docState = if (doc.signature.isNullOrBlank()) Unsigned else Signed
                        DocumentItem(docState, fileName, FileNames.extensionOf(fileName), doc.id, doc)
                    }
                    presenter.documentItems.clear()
                    presenter.documentItems.addAll(documentItems)
                    presenter.view?.updateDocuments(presenter.documentItems)
                }
            }
        } else {
            // A missing files extra becomes an empty list, in which case the title and subtitle
            // are left untouched; the subtitle otherwise shows the current time.
            val files: List<Uri> = intent.getParcelableArrayListExtra<Uri>("me.sign.extras.EXTRA_FILES") ?: ArrayList()
            if (files.isNotEmpty()) {
                val text = if (files.size == 1) {
                    FileUtils.getFileName(this, files.first()).replace(
                        " ",
                        "_"
                    )
                } else {
                    getString(R.string.common_strings_documents_pack)
                }
                toolbarController?.setTitle(text)
                val date = Date()
                toolbarController?.setSubtitle(DateUtils.format(date, "d MMMM HH:mm"))
            }
            getPresenter().setupFiles(files)
            getBinding().signSwitch.isChecked = false
            getBinding().signSwitch.isEnabled = false
            runOnUiThread(ViewStateTask(this, false, 1))
            showProgress(false)
        }

        // An extra value of -1 means no predefined key was requested. When one was requested and
        // the key store has no bio key, the file storage screen is started on top of this one.
        if (intent.getIntExtra("me.sign.extras.EXTRA_PREDEFINED_KEY_ID", -1) != -1 && !keyStore.value.hasBioKey()) {
            startActivity(Navigator.fileStorageIntent(this, true))
        }
        with(getBinding()) {
            signContainer.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListeners(7, this))

            // Both switches share the same touch listener, while each gets its own checked-change
            // listener.
            signSwitch.setOnTouchListener(switchTouchListener)
            signSwitchCancel.setOnTouchListener(switchTouchListener)

            layoutCertBottomSheet.etCancelReason.addTextChangedListener(textWatcher)
            signSwitch.setOnCheckedChangeListener(SwitchCheckedListener(0, this, this@DocumentsDetailActivity))
            signSwitchCancel.setOnCheckedChangeListener(SwitchCheckedListener(this@DocumentsDetailActivity, this))
        }

        with(selectionAdapter) {
            // The list always starts with a placeholder entry
            val placeholder = CertificateItem(1, "", "", "", "", null, true, 0)
            placeholder.isPlaceholder = true
            // The detailsText choice at the end counts this placeholder, so a size of 2 means
            // exactly one real certificate.
            val certItems = mutableListOf(placeholder)

            val presenter = getPresenter()
            val certsForDocument = ArrayList<CertificateItem>()
            val userId = presenter.session.currentUser().id
            val keysRepository = presenter.keysRepository
            // Only the current user's released keys that are not blocked-migrated are considered,
            // and of those only predefined keys are decrypted and parsed.
            val releasedKeys = keysRepository.getReleasedKeys(userId).filter { !it.second.isBlockedMigrated() }
            for (pair in q_2.x0(releasedKeys)) {
                val key = pair.second
                if (key.isPredefined) {
                    try {
                        val info = CertificateParser.parse(Encoding.decode(keysRepository.decrypt(key.id)))
                        certsForDocument.add(
                            CertificateItems.fromReleasedKey(
                                key,
                                info.owner,
                                info.issuedTo,
                                pair.first?.approved
                            )
                        )
                    } catch (e: Exception) {
                        // A key that fails to decrypt or parse is skipped after being logged and
                        // sent to Sentry with its id in a breadcrumb, so one bad key does not stop
                        // the rest of the list.
                        Timber.c(e)
                        val message = String.format("Predefined key: %d", key.id)
                        Sentry.getCurrentHub().addBreadcrumb(Breadcrumb(message))
                        Sentry.captureException(e)
                    }
                }
            }

            var selfCert: CertificateItem? = null
            // When a predefined key id is given, only the certificate with that id is added and
            // marked selected. If none matches, the list holds just the placeholder and nothing is
            // auto-selected.
            if (intent.getIntExtra("me.sign.extras.EXTRA_PREDEFINED_KEY_ID", -1) != -1) {
                selfCert = certsForDocument.firstOrNull {
                    it.id == intent.getIntExtra("me.sign.extras.EXTRA_PREDEFINED_KEY_ID", -1)
                }
                selfCert?.let {
                    it.isSelected = true
                    certItems.add(it)
                }
            } else {
                // The last document with a positive issuerGuid wins; for documents with guids 0, 5
                // and 7 the value ends up as 7.
                var intermediaryUserGuid = 0
                getPresenter().documents.forEach { doc ->
                    val guid = doc.issuerGuid
                    if (guid > 0) {
                        intermediaryUserGuid = guid
                    }
                }
                // safeSelection is read from the first document only. When it is non-empty, it
                // restricts the list to certificates whose ids it contains and takes priority over
                // the issuer filter.
                val signersId = getPresenter().documents.firstOrNull()?.safeSelection
                if (!signersId.isNullOrEmpty()) {
                    val signerCert = certsForDocument.filter {
                        signersId.contains(it.id)
                    }
                    certItems.addAll(signerCert)
                    if (signerCert.size == 1) {
                        selfCert = signerCert.firstOrNull()
                    }
                } else if (intermediaryUserGuid > 0) {
                    // Keeps certificates from the documents' issuer, plus universal certificates
                    // whose own issuerGuid is zero or negative.
                    val singleCertForIssuer = certsForDocument.filter {
                        it.issuerGuid == intermediaryUserGuid || it.isUniversal == true && it.issuerGuid <= 0
                    }
                    certItems.addAll(singleCertForIssuer)
                    if (singleCertForIssuer.size == 1) {
                        selfCert = singleCertForIssuer.firstOrNull()
                    }
                } else {
                    certItems.addAll(certsForDocument)
                    // In each branch a certificate is auto-selected only when exactly one
                    // candidate remains.
                    if (certsForDocument.size == 1) {
                        selfCert = certsForDocument.firstOrNull()
                    }
                }
            }
            // This runs before the adapter is filled. If the certificate needs activation, the
            // activity finishes, but the list is still populated afterwards.
            selfCert?.let {
                showSelectedCertificate(it)
            }
            items.clear()
            items.addAll(certItems)
            notifyDataSetChanged()

            // Exactly one certificate (size 2) invites viewing its details; several, for example
            // three certificates giving size 4, prompt a selection; only the placeholder means
            // none was found.
            val detailsText = if (certItems.size == 2 && selfCert != null) {
                R.string.selected_certificate_view_more_about_certificate
            } else if (certItems.size > 2) {
                R.string.common_strings_sign_cert_not_selected
            } else {
                R.string.common_strings_sign_cert_not_found
            }
            getBinding().layoutCertBottomSheet.btnDetailsCert.setText(detailsText)
        }
    }

    /**
     * Hides the cancel-reason field and shows the sign switch. A certificate that requires
     * activation opens the certificate screen with its id in two arguments and closes this screen.
     * Otherwise the certificate is stored in the presenter, the sign state is recomputed from the
     * document count, and the certificate details are filled only when selectedCertificateData
     * returns non-null.
     */
    fun showSelectedCertificate(selectedCertificate: CertificateItem) = with(getBinding()) {
        layoutCertBottomSheet.etCancelReason.isVisible = false
        layoutCertBottomSheet.btnDetailsCert.isVisible = true
        signSwitch.isVisible = true
        signSwitchCancel.isVisible = false
        if (selectedCertificate.requiresActivation) {
            startActivity(
                Navigator.certificateIntent(
                    this@DocumentsDetailActivity,
                    true,
                    selectedCertificate.id,
                    selectedCertificate.id,
                    null,
                )
            )
            finish()
        } else {
            val presenter = getPresenter()
            presenter.selectedCertificate = selectedCertificate
            val state = if (presenter.documents.size > 1) {
                SignState.READY_FOR_SIGN_PACK
            } else {
                SignState.READY_FOR_SIGN_DOC
            }
            presenter.signState = state
            presenter.view?.updateSignState(state)
            getPresenter().selectedCertificateData()?.let { data ->
                with(layoutCertBottomSheet) {
                    tvCertIssuedTo.text = data.issuedTo
                    tvCertIssuedTo.isVisible = true

                    tvCertName.text = selectedCertificate.subject
                    tvCertName.isVisible = true

                    // Escaped quotes in the issuer are unescaped, so \" becomes ".
                    tvCertIssuer.text =
                        getString(R.string.selected_certificate_view_Issued) + " " + selectedCertificate.issuer.replace(
                            "\\\"",
                            "\""
                        )
                    tvCertIssuer.isVisible = true

                    // Both dates use the device locale with pattern d.MM.yyyy, which gives the day
                    // without a leading zero and the month with two digits.
                    tvCertValidity.text = getString(
                        R.string.common_strings_valid_from_to,
                        SimpleDateFormat(
                            "d.MM.yyyy", Locale.getDefault()
                        ).format(data.validFrom),
                        SimpleDateFormat(
                            "d.MM.yyyy", Locale.getDefault()
                        ).format(data.validTo)
                    )
                    tvCertValidity.isVisible = true

                    btnDetailsCert.setText(R.string.selected_certificate_view_more_about_certificate)
                    btnDetailsCert.setTextColor(
                        ContextCompat.getColor(ViewBindingUtils.getContext(this), R.color.blue)
                    )
                    btnDetailsCert.isEnabled = true
                }

                signContainer.background = ContextCompat.getDrawable(
                    ViewBindingUtils.getContext(layoutCertBottomSheet),
                    R.drawable.swipe_line
                )
                signSwitch.isEnabled = true
                bottomSheet?.A(dpToPx(304))
                bottomSheet?.B(4)
            }
        }

        // Runs in both branches, including after finish() in the activation branch.
        scheduleDelayedUpdate()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (touchBlocker.state == 1) return true
        return super.dispatchTouchEvent(ev)
    }

    /**
     * The cache is cleared before the base teardown runs.
     */
    override fun onDestroy() {
        CacheUtils.clear(applicationContext)
        super.onDestroy()
    }

    /**
     * The menu home item finishes the screen directly, unlike onHomeItemClick, which first lets
     * the sign button consume the back action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getBinding(): ActivityDocumentsDetailBinding = viewBinding.value

    override fun getPresenter(): DocumentsDetailPresenter = viewModel.value

    /**
     * Marks only the tapped item as Loading(0), copies the others unchanged and redraws the list.
     * It then looks for a stored copy keyed by file name and id, falling back to a cached file or
     * a download.
     */
    fun openDocument(document: DocumentDto, preview: Boolean) {

        val caption = document.fileName

        Sentry.getCurrentHub().addBreadcrumb(Breadcrumb("show file preview click"))

        val presenter = getPresenter()
        val documentItems = presenter.documentItems
        val updatedDocuments = documentItems.map { documentItem ->
            if (documentItem.id == document.id) {
                documentItem.copy(state = Loading(0))
            } else {
                documentItem.copy()
            }
        }
        documentItems.clear()
        documentItems.addAll(updatedDocuments)
        presenter.view?.updateDocuments(documentItems)
        try {
            val contextualDoc = keyStore.value.getStoredDocument(caption, document.id)
            val filename = document.id
            // With no stored URI, the cached file is named by the document id plus the extension
            // of its file name; for example, id 42 with "report.pdf" gives cacheDir/42.pdf.
            if (contextualDoc == null || contextualDoc.uri == null) {
                val extension = File(cacheDir.toString() + File.separator + caption).extension
                val file = File(cacheDir, "$filename.$extension")
                if (file.exists()) {
                    startActivity(FileUtils.openFileIntent(this, file))
                    // onDocumentOpened runs only after startActivity succeeds here, so it is
                    // skipped when no viewer is found; in the stored-URI branch below it runs
                    // before the launch.
                    getPresenter().onDocumentOpened()
                } else {
                    getPresenter().downloadDocument(document)
                }
            } else if (getPresenter().canOpenStoredDocument(document, contextualDoc)) {
                getPresenter().onDocumentOpened()
                startActivity(
                    Intent(
                        "android.intent.action.VIEW"
                    ).setData(contextualDoc.uri).addFlags(1)
                )
            } else {
                getPresenter().downloadDocument(document)
            }
        } catch (e: Exception) {
            // Only a SecurityException whose message mentions the external storage provider leads
            // to the storage access dialog; other security errors are just logged. A missing
            // viewer shows a toast. Any other failure retries the download when preview is true
            // and otherwise reports the file as not found.
            if (e is SecurityException) {
                if (e.message?.contains("com.android.externalstorage") == true) {
                    showDialog(StorageAccessDialog(this, document, preview))
                }
            } else if (e is ActivityNotFoundException) {
                showToastRes(R.string.files_pack_view_error_doc_open)
            } else if (preview) {
                getPresenter().downloadDocument(document)
            } else {
                showToastRes(R.string.files_pack_view_error_file_not_found)
            }
            Timber.c(e)
        }
    }

}

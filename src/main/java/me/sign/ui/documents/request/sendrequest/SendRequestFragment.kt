/*
 * Screen for choosing recipient certificates and sending a request that carries attached files.
 * File URIs arrive in the fragment arguments and go to the presenter for upload, while the
 * certificate choices are built once from the user's released keys and cached in the presenter.
 * The add button opens a bottom sheet listing those certificates, and `updateCertificates` stores
 * the chosen entries and enables the send switch. Turning the switch on runs `sendRequest`, which
 * marks each file's upload state, shows progress and subscribes to the presenter's send call off
 * the main thread. The view binding exists only between `onCreateView` and `clearBinding`, so view
 * access goes through `binding?` or `requireBinding()`.
 */
package me.sign.ui.documents.request.sendrequest

import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.SettingsListBinding as FragmentSendRequestBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import common.UiState
import io.sentry.Sentry
import app.senddocument.SendDocumentAdapter
import app.senddocument.DocumentsAdapter
import app.senddocument.CheckedState
import app.senddocument.QueuedState
import androidx.core.content.ContextCompat
import app.keyboard.KeyboardHelper
import app.webview.WebViewHelper
import me.sign.core.domain.remote.fetch.api_status.response.KeyRequestStatusDto
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import me.sign.R
import me.sign.core.domain.remote.fetch.api_status.response.KeyReleaseRequestDto
import me.sign.core.domain.remote.fetch.api_status.response.UserTermDto
import me.sign.core.storage.PrefsManager
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import app.certificate.CertificateItemView
import org.koin.android.ext.android.get
import org.koin.core.parameter.parametersOf
import app.upload.DocumentsCallback
import app.upload.SendRequestPresenter
import presenters.SendRequestState
import app.contacts.ContactItem
import timber.log.Timber
import app.work2.CipherSession
import app.credential.util.CertificateInfoParser as CertificateParser
import app.credential.util.ErrorDialogHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class SendRequestFragment :
    BaseFragmentWithPresenter<FragmentSendRequestBinding, SendRequestPresenter>() {

    var sendEnabled = false
    /**
     * Set in onCreateView and nulled by clearBinding; getBinding exposes it to the base class.
     */
    private var binding: FragmentSendRequestBinding? = null
    private var bottomSheetBehavior: BottomSheetBehavior<View>? = null
    lateinit var certificatesAdapter: DocumentsAdapter
    /**
     * Read in onResume: when true, the next resume pops this fragment off the parent back stack.
     */
    var popOnResume = false
    /**
     * Created with the fragment rather than the view, so it outlives view recreation; item taps
     * open the file through openFile.
     */
    val attachmentsAdapter = SendDocumentAdapter(::openFile) { scheduleDelayedScroll() }
    val uiState = UiState()

    var titleResId: Int = R.string.send_request_title

    /**
     * Resolved from Koin on the first getPresenter call with this fragment as its parameter; the
     * synchronized lazy yields a single presenter per fragment.
     */
    private val presenterDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<SendRequestPresenter> { parametersOf(this@SendRequestFragment) }
    }

    /**
     * Insertion-ordered and keyed by id; sendRequest reads each value's key as the recipient list.
     */
    private val selectedCertificates = LinkedHashMap<String, ContactItem>()
    private val filePaths = ArrayList<Uri>()
    /**
     * Returns false so the touch is not consumed and the switch still toggles normally.
     */
    private val touchListener = View.OnTouchListener { _, _ -> false }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return FragmentSendRequestBinding
            .inflate(inflater, container, false)
            .also { view ->
                binding = view
                // A tap on the background collapses an expanded bottom sheet; returning true
                // consumes every touch on the root.
                view.root.setOnTouchListener { _, _ ->
                    if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
                    }
                    return@setOnTouchListener true
                }
            }
            .root
    }

    override fun onDestroy() {
        super.onDestroy()
        setFragmentResultListener("EXTRA_START_FOR_ADDRESSBOOK_RESULT") { _, _ -> }
    }

    /**
     * The adapter is a fragment field that survives the view, so it is detached here to drop its
     * link to the destroyed RecyclerView.
     */
    override fun onDestroyView() {
        requireBinding().recyclerView.run {
            layoutManager = null
            adapter = null
        }
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val bottomSheet = requireBinding().toolbar.bottomSheetLayout

        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        requireBinding().addButton.setOnClickListener {
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }

        requireBinding().clearButton.setOnClickListener {
            updateCertificates(LinkedHashMap())
        }

        requireBinding().run {
            recyclerView.run {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = attachmentsAdapter
            }
        }

        // API 33 and newer use the typed getParcelableArrayList; older versions use the untyped
        // overload. Both branches record the URIs, hand them to the presenter and set the title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments
                ?.getParcelableArrayList("EXTRA_ARRAY_KEY", Uri::class.java)
                ?.let { uriList ->
                    filePaths.addAll(uriList)
                    getPresenter().addUploadFiles(uriList)
                    updateToolbarTitle(uriList)
                }
        } else {
            arguments
                ?.getParcelableArrayList<Uri>("EXTRA_ARRAY_KEY")
                ?.let { uriList ->
                    filePaths.addAll(uriList)
                    getPresenter().addUploadFiles(uriList)
                    updateToolbarTitle(uriList)
                }
        }

        // Stays disabled until updateCertificates receives a non-empty selection.
        requireBinding().enableSwitch.isEnabled = false

        scheduleDelayedScroll()

        requireBinding().footer.backButton.setImageDrawable(
            ContextCompat.getDrawable(
                requireBinding().root.context,
                R.drawable.ic_close_black_24dp,
            ),
        )

        val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        }
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)

        // Predefined keys of the current term are loaded once and cached in the presenter
        val presenter = getPresenter()
        // The list belongs to the presenter and is filled only while empty, so a recreated view
        // reuses the keys loaded earlier.
        val certificates = presenter.certificates
        if (certificates.isEmpty()) {
            val loadedCertificates = ArrayList<CertificateItemView>()
            val user = presenter.userPrefs.getActiveUser()
            if (user != null) {
                val term = presenter.prefsManager.getObject(
                    PrefsManager.Keys.CURRENT_TERM,
                    UserTermDto::class.java,
                ) as UserTermDto
                val keysRepository = presenter.releasedKeysPrefs
                // Keeps only keys without a failure in their chain whose company matches the
                // current term's id.
                val termKeys = keysRepository.getAllReleasedKeys()
                    .filter { !it.hasFailureInChain() }
                    .filter { it.company == term.id }
                for (key in termKeys) {
                    // Only signed keys become selectable certificates; unsigned keys are skipped.
                    val isPredefined = key.isSigned
                    val keyId = key.keyId
                    if (isPredefined) {
                        try {
                            // The stored certificate file is parsed as X.509 to get the issuer and
                            // subject names shown in the list.
                            val info = CertificateParser.parse(
                                CertificateFactory.getInstance("X.509").generateCertificate(keysRepository.getCertificateFile(keyId).inputStream()) as X509Certificate,
                            )
                            // first throws if no active key with a request matches this keyId; the
                            // catch below then skips this key.
                            val keyWithRequest = keysRepository
                                .getActiveKeysWithRequests(user.id)
                                .first { it.second.keyId == keyId }
                            val releaseRequest: KeyReleaseRequestDto? = keyWithRequest.first
                            // Approved unless the request status is one of the two approval-needed
                            // statuses; a missing request is logged and counts as not approved.
                            val isApproved = if (releaseRequest != null) {
                                releaseRequest.status != KeyRequestStatusDto.APPROVAL_NEEDED && releaseRequest.status != KeyRequestStatusDto.APPROVAL_IN_PERSON_NEEDED
                            } else {
                                Timber.e(
                                    "\u041e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442 \u0437\u0430\u044f\u0432\u043a\u0430 \u043d\u0430 \u0432\u044b\u043f\u0443\u0449\u0435\u043d\u043d\u044b\u0439 \u043a\u043b\u044e\u0447 = " +
                                        keyId,
                                )
                                false
                            }
                            loadedCertificates.add(
                                WebViewHelper.createKeyInfo(key, info.issuerName, info.subjectName, isApproved),
                            )
                        } catch (e: Exception) {
                            Timber.e(e)
                            val breadcrumb = "Predefined key: $keyId"
                            Sentry.addBreadcrumb(breadcrumb)
                            Sentry.captureException(e)
                        }
                    }
                }
            }
            // With no active user nothing is added, so the list stays empty and loading is tried
            // again on the next view creation.
            certificates.addAll(loadedCertificates)
        }

        val certificateItems = certificates.toMutableList()
        if (certificateItems.isNotEmpty()) {
            // The adapter gets its own copy of the items, so later changes to
            // presenter.certificates do not reach it.
            certificatesAdapter = DocumentsAdapter(ArrayList<Any>(certificateItems), this)
        }
        // A user with no predefined keys gets an empty list; the adapter is read just below.
        if (!this::certificatesAdapter.isInitialized) certificatesAdapter = DocumentsAdapter(ArrayList<Any>(), this)

        val certificatesList = requireBinding().toolbar.certificatesList
        certificatesList.layoutManager = LinearLayoutManager(requireActivity())
        certificatesList.adapter = certificatesAdapter

        binding
            ?.footer?.contentLayout
            ?.viewTreeObserver
            ?.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    // Treats the window as showing a keyboard when the hidden strip below the
                    // visible frame exceeds 15% of the root height; for example, root 2000 px and
                    // visible bottom 1400 give 600 > 300, so the progress bar is hidden. The
                    // listener removes itself after the first layout pass, so the check runs once.
                    override fun onGlobalLayout() {
                        val layout = binding?.footer?.contentLayout ?: return
                        val bounds = Rect()
                        layout.getWindowVisibleDisplayFrame(bounds) // Get the visible screen boundaries
                        val screenHeight = layout.rootView.height.toFloat()
                        val keypadHeight = screenHeight - bounds.bottom

                        if (keypadHeight > screenHeight * 0.15) {
                            binding?.progressBar?.setVisible(false)
                        }

                        layout
                            .viewTreeObserver
                            .removeOnGlobalLayoutListener(this)
                    }
                },
            )

        binding?.enableSwitch?.setOnTouchListener(touchListener)
        // Only switching on triggers a send; switching off does nothing. showMessage turns the
        // switch back off after a failed attempt.
        binding?.enableSwitch?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                sendRequest()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        if (popOnResume) {
            parentFragmentManager
                .popBackStack()
        }
    }

    /**
     * Shown for errors, including an empty selection in sendRequest: it resets the switch, hides
     * progress and shows the too-many-files text before the base class displays the message.
     */
    override fun showMessage(message: String) {
        uiState.state = 3
        requireBinding().enableSwitch.isChecked = false
        requireBinding().progressBar.setVisible(false)
        requireBinding().emptyText.setText(R.string.too_much_files)
        super.showMessage(message)
    }

    /**
     * Copies the entries into this fragment's own map after clearing it, so the caller's map is
     * not kept. The button shows the selection count or the select prompt.
     */
    fun updateCertificates(
        selectedCertificates: LinkedHashMap<String, ContactItem>,
    ) {
        this.selectedCertificates.run {
            clear()
            if (selectedCertificates.isNotEmpty()) {
                requireBinding().enableSwitch.isEnabled = true
                getString(
                    R.string.multiple_certificates_selected,
                    selectedCertificates.size,
                ).also { requireBinding().addButton.text = it }
            } else {
                getString(R.string.select_certificate)
                    .also {
                        requireBinding().addButton.text = it
                    }
            }
            selectedCertificates.forEach { (id, certificate) ->
                put(id, certificate)
            }
        }
    }

    fun sendRequest() {
        // Without recipients nothing is sent; showMessage also unchecks the switch.
        if (selectedCertificates.isEmpty()) {
            getString(R.string.cert_mngmt_select_cert).also(::showMessage)
            return
        }

        // An empty search input becomes a null comment.
        val comment = binding
            ?.searchInput
            ?.text
            .toString()
            .run {
                if (isEmpty()) {
                    null
                } else {
                    this
                }
            }

        val presenter = getPresenter()
        val certificates = selectedCertificates.values.map { it.key }
        val uploadPaths = presenter.pickerDialog
        // An archive name is passed only when there is more than one upload path; it comes from
        // the presenter's progressState value.
        val archiveName = if (uploadPaths.size > 1) {
            presenter.progressState.value as String?
        } else {
            null
        }
        val uploadedFiles = presenter.uploadedUris
        // Each file's state is rebuilt: already in uploadedUris by name gives CheckedState, the
        // file currently uploading keeps its own state, and all others are queued. For files a, b,
        // c with a uploaded and b in progress, the result is Checked, b's state, Queued.
        val attachmentItems = presenter.selectedFiles.map { item ->
            val status = if (uploadedFiles.containsKey(item.name)) {
                CheckedState
            } else if (item.name == presenter.uploadProgress?.name) {
                item.loadState
            } else {
                QueuedState
            }
            item.copy(loadState = status)
        }
        presenter.setFiles(ArrayList(attachmentItems))

        // The state is always UPLOADING here, so the progress bar is shown on the UI thread and
        // the keyboard is hidden.
        val state = SendRequestState.UPLOADING
        (presenter.view as SendRequestFragment?)?.let { fragment ->
            fragment.requireActivity().runOnUiThread {
                fragment.requireBinding().progressBar.setVisible(state == SendRequestState.UPLOADING)
            }
        }
        (presenter.view as SendRequestFragment?)?.let { fragment ->
            KeyboardHelper.hideKeyboard(fragment.requireActivity())
        }

        val uploadedList = uploadedFiles.values.toList()
        val currentFile = presenter.uploadProgress
        // saveSentRequest runs only after the send succeeds.
        val request = presenter
            .sendRequest(uploadPaths, currentFile, certificates, comment, archiveName, uploadedList)
            .doOnSuccess { presenter.saveSentRequest(certificates, archiveName) }
        // The work runs on the io scheduler and results come back on the main thread; success
        // calls DocumentsCallback with 0 and an error calls it with 1.
        val disposable = request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { DocumentsCallback(presenter, 0).invoke(it) },
                { DocumentsCallback(presenter, 1).invoke(it) },
            )
        // Kept in the presenter's disposables so the presenter can dispose of the running request.
        presenter.disposables.add(disposable)
    }

    private fun openFile(uri: Uri) {
        requireContext().let {
            BrowserActivity.openFile(currentUri = uri, context = it)
        }
    }

    /**
     * A single file shows its own name as the title; several files show a generic label.
     */
    fun updateToolbarTitle(uriList: ArrayList<Uri>) {
        (
            if (uriList.size == 1) {
                ErrorDialogHelper.getFileName(requireContext(), uriList.single())
            } else {
                getString(R.string.files_selected)
            }
            ).also { toolbarHolder?.setTitle(it) }
    }

    fun scheduleDelayedScroll() {
        Handler(Looper.getMainLooper())
            .postDelayed(
                {
                },
                100,
            )
    }

    override fun getPresenter(): SendRequestPresenter = presenterDelegate.value

    /**
     * The toolbar is built on the footer root with a back-arrow home item.
     */
    override fun getToolbar(): CipherSession = CipherSession(
        requireBinding().footer.root,
        ToolbarHomeItem.BACK_ARROW,
    )

    override fun getBinding(): FragmentSendRequestBinding? = binding

    /**
     * After this, view code that uses binding? is skipped and requireBinding no longer has a
     * binding to return.
     */
    override fun clearBinding() {
        binding = null
    }
}

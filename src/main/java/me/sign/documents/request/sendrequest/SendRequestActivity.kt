/*
 * Activity screen that collects files, recipients, an optional comment and signing keys, then
 * sends them as one request through the presenter's repository. Files come either from the
 * launching intent's "EXTRA_ARRAY_KEY" list or from the multiple-pick contract, and both paths
 * append to chosenFiles, pass the list to presenter.addFiles and retitle the toolbar. Recipients
 * live in selectedRecipients, which the file adapter's callbacks edit. Sending starts from a click
 * on binding.c, or when binding.i turns checked, and binding.i is only enabled while the bottom
 * sheet is expanded. When the presenter has no certificates, onCreate fills them once from the
 * released keys of the current term.
 */
package me.sign.documents.request.sendrequest

import adapters.CertificatesAdapter
import adapters.SliderTouchListener
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import contracts.MultiplePickContract
import crypto.parseCertificate
import databinding.ActivitySendRequestBinding
import io.sentry.Sentry
import items.FileListAdapter
import items.InProgressStatus
import items.SendRequestView
import me.sign.PrefsManager
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarHomeItem
import me.sign.domain.remote.fetch.api_status.response.UserTermDto
import model.SliderState
import model.createCertificateItem
import presentation.SendRequestPresenter
import presentation.SendRequestState
import signing.Certificate
import status.inactiveStatus
import timber.log.Timber
import toolbar.ToolbarConfig
import user.User
import utils.UriUtils
import utils.applySchedulers
import utils.decodeBase64

class SendRequestActivity : BasePresenterActivity<ActivitySendRequestBinding, SendRequestPresenter>(), SendRequestView {

    companion object {
        const val NONE = 0
    }

    override val binding: ActivitySendRequestBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivitySendRequestBinding.inflate(layoutInflater)
    }
    /**
     * Read by dispatchTouchEvent, where state 1 blocks all touch input, and set to 3 by showError.
     */
    private val sliderState: SliderState = SliderState()
    private var sliderTextRes: Int = R.string.send_request_file_view_slider_text_default
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    override val presenter: SendRequestPresenter by lazy { SendRequestPresenter(this) }
    /**
     * Keyed by publicKey, so adding the same user twice replaces the entry instead of duplicating
     * it, and insertion order fixes the order of the recipient keys sent.
     */
    private val selectedRecipients: LinkedHashMap<String, User> = LinkedHashMap()
    private val chosenFiles = arrayListOf<Uri>()
    var sendInProgress = false
    private lateinit var certificatesAdapter: CertificatesAdapter
    /**
     * The first callback removes a user and the second adds one, both keyed by publicKey.
     */
    private val fileAdapter: FileListAdapter = FileListAdapter(
        { user -> selectedRecipients.remove(user.publicKey) },
        { user -> selectedRecipients[user.publicKey] = user }
    )

    /**
     * Registered as a property initializer so that registration happens during construction,
     * before the activity starts, as the Activity Result API requires.
     */
    private val filePickerLauncher = registerForActivityResult(MultiplePickContract()) { uris ->
        val picked = ArrayList(uris)
        chosenFiles.addAll(picked)
        presenter.addFiles(picked)
        updateToolbarTitle(picked)
    }

    override fun getHost(): ToolbarConfig = ToolbarConfig(
        findViewById(R.id.toolbar),
        ToolbarHomeItem.BACK_ARROW
    )

    override fun showError(cause: String) {
        // slider state after a failed attempt
        sliderState.state = 3
        // Setting it unchecked fires onSliderChecked, which does nothing while unchecked, and lets
        // a later check start a new send.
        binding.i.isChecked = false
        binding.k.setVisible(false)
        binding.j.setText(R.string.send_request_file_view_slider_text_repeat)
        super.showError(cause)
    }

    /**
     * Requires at least one recipient, marks key items, flags the send as in progress and
     * subscribes to the repository upload, with the result going to onSendSuccess or onSendError.
     */
    private fun sendRequest() {
        if (selectedRecipients.isEmpty()) {
            showError(getString(R.string.send_request_file_view_error_select_addresses))
            return
        }

        val comment = binding.f.text.toString()
        // A blank field becomes null, so an empty comment is sent as no text at all.
        val text = if (comment.isNullOrEmpty()) null else comment
        val presenter = presenter
        val recipients = selectedRecipients.values.map { it.publicKey }
        val files = presenter.files
        // Slider text goes with the request only for more than one file: with 1 file it is null,
        // with 3 it is presenter.sliderText.
        val sliderText = if (files.size > 1) presenter.sliderText else null
        val selectedKeys = presenter.selectedKeys
        // Selected keys become InProgressStatus, the owner's key keeps its status, and every other
        // key becomes inactiveStatus. For keys A (selected), B (owner) and C, the result is A in
        // progress, B unchanged and C inactive.
        val updatedItems = presenter.keyItems.map { item ->
            val status = if (selectedKeys.containsKey(item.keyId)) {
                InProgressStatus
            } else {
                // only the own key keeps its current status
                if (item.keyId == presenter.certificate?.owner?.keyId) item.status else inactiveStatus
            }
            item.copy(status = status)
        }
        presenter.updateKeyItems(updatedItems)

        val state = SendRequestState.UPLOADING
        val view = presenter.view
        // state is always UPLOADING here, so this always sets sendInProgress to true, on the UI
        // thread of the presenter's view.
        view?.runOnUiThread { view.sendInProgress = state == SendRequestState.UPLOADING }

        presenter.addDisposable(
            presenter.repository.sendRequest(
                files,
                recipients,
                text,
                sliderText,
                selectedKeys.values.toList(),
                presenter.certificate?.owner
            )
                .map { presenter.onRequestSent(it, recipients, sliderText) }
                .applySchedulers()
                .subscribe({ presenter.onSendSuccess(it) }, { presenter.onSendError(it) })
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        bottomSheetBehavior = BottomSheetBehavior.from(binding.b.c)
        binding.c.setOnClickListener {
            sendRequest()
        }
        binding.d.setOnClickListener {
            filePickerLauncher.launch("*/*")
        }

        binding.e.apply {
            layoutManager = LinearLayoutManager(this@SendRequestActivity)
            adapter = fileAdapter
        }

        // API 33 added the typed overload, and older versions need the deprecated generic call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableArrayListExtra("EXTRA_ARRAY_KEY", Uri::class.java)?.let {
                chosenFiles.addAll(it)
                presenter.addFiles(it)
                updateToolbarTitle(it)
            }
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableArrayListExtra<Uri>("EXTRA_ARRAY_KEY")?.let {
                chosenFiles.addAll(it)
                presenter.addFiles(it)
                updateToolbarTitle(it)
            }
        }

        // Kept disabled until the sheet is expanded. The deferred check catches a sheet that is
        // already expanded, since the callback below only fires on state changes.
        binding.i.isEnabled = false
        scheduleDeferredSetup()

        bottomSheetBehavior?.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                binding.i.isEnabled = newState == BottomSheetBehavior.STATE_EXPANDED
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit
        })

        val certificates = presenter.certificates
        // Filled only when empty: keys that are unexpired, belong to the current term and have a
        // certificate. A key whose certificate fails to parse is logged, reported to Sentry with a
        // breadcrumb naming its id, and skipped, and the loop goes on.
        if (certificates.isEmpty()) {
            val predefined = ArrayList<Certificate>()
            if (presenter.authRepository.getCurrentUser() != null) {
                // A signed-in user with no stored CURRENT_TERM makes this throw a
                // NullPointerException.
                val term = presenter.prefsManager.get(PrefsManager.Keys.CURRENT_TERM, UserTermDto::class.java)!!
                val releasedKeys = presenter.releasedKeysRepository
                releasedKeys.getKeys()
                    .filter { !it.isExpired() }
                    .filter { it.termId == term.id }
                    .forEach { key ->
                        val id = key.id
                        if (key.hasCertificate) {
                            try {
                                val info = parseCertificate(decodeBase64(releasedKeys.getCertificate(id)))
                                predefined.add(createCertificateItem(key, info.name, info.publicKey, null))
                            } catch (e: Exception) {
                                Timber.c(e)
                                val breadcrumb = "Predefined key: $id"
                                Sentry.addBreadcrumb(breadcrumb)
                                Sentry.captureException(e)
                            }
                        }
                    }
            }
            certificates.addAll(predefined)
        }

        val certificateList = certificates.toMutableList()
        if (certificateList.isNotEmpty()) {
            certificatesAdapter = CertificatesAdapter(certificateList, this)
        }

        binding.b.d.apply {
            layoutManager = LinearLayoutManager(this@SendRequestActivity)
            if (::certificatesAdapter.isInitialized) adapter = certificatesAdapter
        }

        // The peek height follows binding.h on every layout pass, so the collapsed sheet shows
        // exactly that view.
        binding.h.viewTreeObserver.addOnGlobalLayoutListener {
            onGlobalLayout()
        }

        binding.i.setOnTouchListener(sliderTouchListener)

        binding.i.setOnCheckedChangeListener { _, _ ->
            onSliderChecked()
        }
    }

    private fun scheduleDeferredSetup() {
        Handler(Looper.getMainLooper()).postDelayed({ onDeferredSetup() }, 100)
    }

    private fun updateToolbarTitle(list: ArrayList<Uri>) {
        // Exactly one file shows its name. Zero or several show the generic "chosen docs" string.
        val title = when (list.count()) {
            1 -> UriUtils.getFileName(this, list.first())
            else -> getString(R.string.send_request_file_view_chosen_docs)
        }
        toolbarConfig?.setTitle(title)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // slider state 1 swallows all touch events
        if (sliderState.state == 1) return true
        return super.dispatchTouchEvent(ev)
    }

    private fun onGlobalLayout() {
        bottomSheetBehavior?.peekHeight = binding.h.height
    }

    private fun onDeferredSetup() {
        // This only enables binding.i and never disables it, since the sheet callback handles
        // later changes.
        if (bottomSheetBehavior?.state == BottomSheetBehavior.STATE_EXPANDED) {
            binding.i.isEnabled = true
        }
    }

    private fun onSliderChecked() {
        if (binding.i.isChecked) {
            sendRequest()
        }
    }

    private val sliderTouchListener = SliderTouchListener(this)

}

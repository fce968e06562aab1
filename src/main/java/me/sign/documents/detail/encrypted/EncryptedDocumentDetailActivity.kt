/*
 * Shows one document to decrypt, read from the parcelable extra that DecryptListActivity sets,
 * with its sender and file list. Checking the slider sets touchState to STATE_LOADING and asks the
 * presenter to decrypt the files. While loading, dispatchTouchEvent swallows all input. showError
 * moves to STATE_ERROR, unchecks the slider and shows an error title. If the extra is missing, no
 * view is bound.
 */
package me.sign.documents.detail.encrypted

import android.os.Bundle
import android.view.MotionEvent
import androidx.core.view.isVisible
import databinding.ActivityEncryptedDocumentDetailBinding
import encrypteddetail.EncryptedDocumentDetailPresenter
import encrypteddetail.EncryptedFilesAdapter
import encrypteddetail.FileClickListener
import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarHomeItem
import me.sign.domain.remote.fetch.api_docs.response.DocForDecryptResponse
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import state.StateHolder
import toolbar.ToolbarHost

class EncryptedDocumentDetailActivity :
    BasePresenterActivity<ActivityEncryptedDocumentDetailBinding, EncryptedDocumentDetailPresenter>() {

    override val viewModel: EncryptedDocumentDetailPresenter by inject { parametersOf(this) }
    override val binding: ActivityEncryptedDocumentDetailBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityEncryptedDocumentDetailBinding.inflate(layoutInflater)
    }

    private val touchState = StateHolder()
    /**
     * Assigned only inside the extra-handling block in onCreate, so it stays uninitialized when
     * the intent has no document.
     */
    lateinit var adapter: EncryptedFilesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        intent.extras?.let { bundle ->
            val data = bundle.getParcelable<DocForDecryptResponse>("me.sign.extras.EXTRA_ENCRYPTED_DOCS")
            data?.let { response ->
                with(binding) {
                    toolbarHost?.apply {
                        // Toolbar buttons are hidden when the screen is opened from a notification
                        val isViewEnabled = !intent.getBooleanExtra("me.sign.extras.EXTRA_IS_NOTIFY", false)
                        homeView()?.isVisible = isViewEnabled
                        menuView()?.isVisible = isViewEnabled
                    }
                    tvSendBy.text = "${getString(R.string.common_strings_From)} ${response.senderName}"
                    ivBack.setOnClickListener { onBackPressed() }
                    val files = response.files
                    adapter = EncryptedFilesAdapter(files.toMutableList(), FileClickListener(this@EncryptedDocumentDetailActivity))
                    recyclerFiles.adapter = adapter
                    // Fires on every global layout pass of layoutContent, not just once, and each
                    // time asks the file list to lay itself out again.
                    layoutContent.viewTreeObserver.addOnGlobalLayoutListener {
                        binding.recyclerFiles.requestLayout()
                    }

                    sliderAction.setText(R.string.decrypt_documents_view_slider_decrypt)
                    // Returning true consumes the touch. Once showError sets STATE_ERROR, the
                    // slider stops reacting to touches.
                    sliderAction.setOnTouchListener { _, _ ->
                        touchState.value == STATE_ERROR
                    }
                    // Only the checked transition triggers decryption. When showError sets
                    // isChecked=false, this listener runs with false and does not decrypt again.
                    sliderAction.setOnCheckedChangeListener { _, isChecked ->
                        if (isChecked) {
                            touchState.value = STATE_LOADING
                            viewModel.decrypt(files)
                        }
                    }
                }
            }
        }
    }

    // All touches are swallowed while the documents are being processed
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return if (touchState.value == STATE_LOADING) {
            true
        } else {
            super.dispatchTouchEvent(event)
        }
    }

    /**
     * Setting STATE_ERROR first ends the touch-swallowing in dispatchTouchEvent. Touches on the
     * slider itself are still blocked by its own touch listener.
     */
    fun showError() {
        touchState.value = STATE_ERROR
        binding.pbLoading.setVisible(false)
        binding.sliderAction.isChecked = false
        binding.tvType.setText(R.string.common_alert_error_title)
    }

    /**
     * Builds a new ToolbarHost on every call, looking up R.id.toolbar each time.
     */
    override fun getHost(): ToolbarHost? {
        return ToolbarHost(
            root = findViewById(R.id.toolbar),
            homeItem = ToolbarHomeItem.BACK_ARROW,
            titleRawValue = getString(R.string.decrypt_documents_view_title)
        )
    }

    companion object {
        private const val STATE_LOADING = 1
        private const val STATE_ERROR = 3
    }
}

/*
 * Shows a received encrypted document. The fragment reads the document from its arguments, puts
 * the sender into the title, lists the document's files through a DocumentsAdapter and wires up a
 * select-all switch. Tapping a file's see button calls presenter.showDocument with false for that
 * one file. Turning the switch on calls it with true for every file. Turning the switch off runs
 * resetSelectionState, which hides the progress view, unchecks the switch and restores the status
 * text. The binding exists only between onCreateView and clearBinding, so every requireBinding
 * call must happen while the view exists.
 */
package me.sign.ui.documents.detail.encrypted

import app.senddocument.DocumentsAdapter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import app.ui.binding.ProgressListBinding
import app.di.IntentExtras
import me.sign.R
import me.sign.core.domain.remote.fetch.api_docs.response.DocForDecryptResponse
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import app.presentation.EncryptedDocumentPresenter
import app.presentation.SeeButtonFunctionRef
import progress.ProgressState
import app.navigation.DeferredAction
import app.ui.binding.emptyState
import app.ui.binding.listView
import app.ui.binding.progressView
import app.ui.binding.rightPanel
import app.ui.binding.secondaryButton
import app.ui.binding.statusView
import app.ui.binding.titleView
import app.ui.binding.toggleSwitch
import app.ui.binding.toolbarContainer
import me.sign.core.domain.remote.fetch.api_docs.response.dto.EncryptedDocumentDto
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import app.work2.CipherSession

class EncryptedDocumentDetailFragment : BaseFragmentWithPresenter<ProgressListBinding, EncryptedDocumentPresenter>() {
    /**
     * Nullable so that clearBinding can release the views; getBinding hands this value to the base
     * class.
     */
    private var binding: ProgressListBinding? = null
    /**
     * Built on first use under a lock, and it backs the presenter property. Koin gets its
     * parameters from DeferredAction with this fragment.
     */
    val presenterLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<EncryptedDocumentPresenter>(parameters = DeferredAction(26, this) as () -> ParametersHolder) }
    val selectionState = ProgressState()

    /**
     * Assigned only in setupAdapter. If the arguments held no document, it stays uninitialized,
     * and reading it then throws.
     */
    lateinit var adapter: DocumentsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is inflated without attaching it to container, and the binding is kept for
        // getBinding.
        val root = ProgressListBinding.inflate(inflater, container, false).also { binding = it }.root
        // Consume touches so they do not reach the views underneath
        root.setOnTouchListener { _, _ -> true }
        return root
    }

    /**
     * The toolbar sits in the empty-state toolbar container, with a back arrow and the
     * secure-document title. It reads the binding, so it only works while the view exists.
     */
    override fun getToolbar(): CipherSession {
        return CipherSession(
            requireBinding().emptyState.toolbarContainer,
            ToolbarHomeItem.BACK_ARROW,
            title = getString(R.string.secure_doc_txt)
        )
    }

    override val presenter by presenterLazy

    override fun getBinding(): ProgressListBinding? {
        return binding
    }

    @Suppress("DEPRECATION")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On Android 13 and later the document is read through IntentExtras. Older versions use
        // the deprecated getParcelable, which is why deprecation warnings are suppressed. Both
        // branches run showDocumentInfo, setupAdapter and setupListeners in that order. With no
        // arguments or no document, nothing is shown or wired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val document = arguments?.let { IntentExtras.getEncryptedDocs(it) as DocForDecryptResponse? }
            document?.let {
                showDocumentInfo(it)
                val files = it.files
                setupAdapter(files)
                setupListeners(files)
            }

        } else {
            val document = arguments?.getParcelable<DocForDecryptResponse>("me.sign.extras.EXTRA_ENCRYPTED_DOCS")
            document?.let {

                showDocumentInfo(it)
                val files = it.files
                setupAdapter(files)

                setupListeners(files)
            }
        }
    }

    fun setupAdapter(files: List<EncryptedDocumentDto>) {
        // toMutableList gives the adapter its own copy, so changes to the list never reach
        // document.files. The host is the see button's reference (ActionHandler kind 6).
        adapter = DocumentsAdapter(
            files.toMutableList<Any>(),
            SeeButtonFunctionRef(this),
            2
        )
        requireBinding().listView.adapter = adapter
    }

    /** The reference the adapter's host names: a file of the list is decrypted and shown. */
    fun onButtonSeeClicked(file: EncryptedDocumentDto) = presenter.showDocument(file, false)

    override fun clearBinding() {
        binding = null
    }

    fun showDocumentInfo(document: DocForDecryptResponse) {
        val b = requireBinding()
        toolbarHolder?.run {
            // The notify flag defaults to false, so the home and end views are hidden only when it
            // is explicitly true. If toolbarHolder is null, this whole block is skipped.
            val isNotify = arguments?.getBoolean("me.sign.extras.EXTRA_IS_NOTIFY", false) ?: false

            homeView?.isVisible = isNotify.not()
            endView?.isVisible = isNotify.not()
        }

        // The title is built as the you_received string, a space, and then document.from.
        b.titleView.text = "${getString(R.string.you_received)} ${document.from}"

        b.secondaryButton.setOnClickListener {
            // The dialog is shown in the parent fragment manager under a fixed tag.
            EncryptedInfoDialog().show(parentFragmentManager, "EncryptedInfoDialog")
        }
    }


    override fun observeViewModel(savedInstanceState: Bundle?) {
        // The callback is bound to viewLifecycleOwner, so it goes away with the view. Pressing
        // back pops the parent's back stack.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                parentFragmentManager.popBackStack()
            }
        })
    }

    fun setupListeners(files: List<EncryptedDocumentDto>) {
        val b = requireBinding()

        b.rightPanel.viewTreeObserver.addOnGlobalLayoutListener {
            // setMaxWidth asks for a new layout each time: set only a changed cap, or each layout pass brings another.
            if (b.toggleSwitch.maxWidth == minOf(b.titleView.width, b.rightPanel.width)) return@addOnGlobalLayoutListener
            val docTitleWidth = b.titleView.width
            val rightPanelWidth = b.rightPanel.width
            // The switch is capped at the narrower of the two widths: a title of 300 px and a
            // panel of 420 px give a cap of 300.
            if (docTitleWidth < rightPanelWidth) {
                b.toggleSwitch.maxWidth = docTitleWidth
            } else {
                b.toggleSwitch.maxWidth = rightPanelWidth
            }
        }

        b.toggleSwitch.setText(R.string.select_all_documents)
        // Returning false leaves the touch unconsumed, so the switch still toggles as usual.
        b.toggleSwitch.setOnTouchListener { _, _ -> false }

        b.toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Each file gets its own showDocument call; an empty list makes no call at all.
                files.forEach { file -> presenter.showDocument(file, true) }
            } else {
                resetSelectionState()
            }
        }
    }

    fun resetSelectionState() {
        selectionState.state = 3

        requireBinding().progressView.isVisible = false
        // CompoundButton notifies listeners only when the state actually changes, so calling this
        // from the switch's own off branch does not trigger the listener again.
        requireBinding().toggleSwitch.isChecked = false
        requireBinding().statusView.setText(R.string.select_document)
    }

}

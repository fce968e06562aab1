/*
 * Displays the signing history of one document, identified by the name, fid, track flag and hash
 * read from the fragment arguments. On view creation it sets the toolbar texts and attaches the
 * GroupAdapter to the list. It then styles the status button from the track flag and shows the
 * view and share buttons only when FileCacheManager finds a cached file URI. Last, it wires the
 * action buttons and subscribes a deferred sign-list request whose success and error both go to
 * HistoryDetailsCallbacks on the presenter. The EYE toolbar action opens the cached file in a
 * viewer, and shareFile grants URI access before starting a chooser.
 */
package me.sign.ui.documents.historyDetails

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Section as PermissionHelper
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.HistoryDetailsBinding
import app.ui.binding.extraButton
import app.ui.binding.shareButton
import app.ui.binding.statusButton
import app.ui.binding.toolbar
import app.ui.binding.viewButton
import keyboard.KeyboardHelper
import app.di2.ActionClickListener
import app.di2.HistoryActionClickListener
import historydetails.HistoryDetailsFactory
import app.di2.HistoryDetailsPresenter
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import me.sign.R
import me.sign.ui.base.BaseFragmentWithPresenter
import me.sign.ui.base.legacy.base.toolbar.ToolbarActionItem
import me.sign.ui.base.legacy.base.toolbar.ToolbarHomeItem
import me.sign.ui.navigation.Router
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import app.storage.FileCacheManager
import timber.log.Timber
import app.work2.CipherSession
import app.credential.util.ObservableUtils
import app.background.RequestCallable
import app.di2.HistoryDetailsCallbacks
import app.di2.SignInfoItem

class HistoryDetailsFragment
    : BaseFragmentWithPresenter<HistoryDetailsBinding, HistoryDetailsPresenter>() {

    lateinit var historyDetailsFactory: HistoryDetailsFactory

    var documentName: String? = null
    var documentFid: Int? = null
    // Only TRACK_ACTIVE (1) counts as signed in updateActionButton; any other value, including the
    // TRACK_INACTIVE default, shows the waiting state.
    private var documentTrack = TRACK_INACTIVE

    val defaultName = "Документ"
    val adapter = GroupAdapter<GroupieViewHolder>()
    val permissionHelper = PermissionHelper()
    // Used together with documentName as the lookup key for findFileUri, both in onViewCreated and
    // again on the EYE action.
    private var documentHash: String = ""
    var toolbarBinding: SignInfoItem? = null

    private var binding: HistoryDetailsBinding? = null

    // The presenter is built with this fragment as its parameter and resolved lazily, on first
    // access.
    private val viewModel: HistoryDetailsPresenter by inject { parametersOf(this) }
    private val router: Router by inject()
    private val fileUriProvider: FileCacheManager by inject()


    // Wraps an ACTION_SEND with the URI in a chooser titled with the document name. Before
    // starting it, grants read and write access to the URI to each package that
    // queryIntentActivities returns for that chooser intent.
    fun shareFile(uri: Uri) {
        val shareIntent = Intent()
            .apply {
                this.action = Intent.ACTION_SEND
                this.putExtra(Intent.EXTRA_STREAM, uri)
                this.type = "*/*"
            }
            .let {
                Intent.createChooser(it, documentName)
            }

        context?.packageManager?.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)?.forEach {
            val packageName = it.activityInfo.packageName
            requireActivity().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }

        startActivity(shareIntent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = HistoryDetailsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    // Back arrow and EYE are the only items configured here; onToolbarAction and
    // onToolbarHomeClick handle them.
    override fun getToolbar(): CipherSession {
        return CipherSession(
            requireBinding().toolbarLayout.toolbar,
            ToolbarHomeItem.BACK_ARROW,
            ToolbarActionItem.EYE)
    }

    override fun getPresenter(): HistoryDetailsPresenter = viewModel

    override fun getBinding(): HistoryDetailsBinding? = binding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments fall back: name to defaultName, fid to -1, track to TRACK_INACTIVE,
        // hash to an empty string.
        documentName = arguments?.getString("extra_document_name") ?: defaultName
        documentFid = arguments?.getInt("extra_document_fid", -1) ?: -1
        documentTrack = arguments?.getInt("extra_document_track", TRACK_INACTIVE) ?: TRACK_INACTIVE
        documentHash = arguments?.getString("extra_document_hash") ?: ""
        toolbarHolder?.apply {
            setTitle(documentName ?: defaultName)
            setSubtitle(getString(R.string.history_detail_title))
        }
        requireBinding().historyList.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = this@HistoryDetailsFragment.adapter
        }

        // updateActionButton itself calls setLoading(false), so loading must be switched on only
        // after this call, at the end of the method, or the overlay would be hidden at once.
        this.updateActionButton(documentTrack == TRACK_ACTIVE)

        // A null result hides both the view and share buttons; any URI shows them.
        val file = fileUriProvider.findFileUri(documentName ?: "", documentHash)
        if (file == null) {
            requireBinding().toolbarLayout.viewButton.visibility = View.GONE
            requireBinding().actionsLayout.shareButton.visibility = View.GONE
        } else {
            requireBinding().toolbarLayout.viewButton.visibility = View.VISIBLE
            requireBinding().actionsLayout.shareButton.visibility = View.VISIBLE
        }
        // The share listener receives the looked-up URI, which is null exactly when the share
        // button was hidden above.
        requireBinding().actionsLayout.shareButton.setOnClickListener(ActionClickListener(0, file, this))

        requireBinding().actionsLayout.statusButton.setOnClickListener(HistoryActionClickListener(this, 0))
        requireBinding().actionsLayout.extraButton.setOnClickListener(HistoryActionClickListener(this, 1))

        // Load the signing history of the document
        val presenter = viewModel
        // documentFid was just assigned a non-null Int (-1 when the argument is absent), so the
        // assertion holds here.
        val fid = documentFid!!
        // Single.defer postpones RequestCallable.call() until subscription. Adding the Disposable
        // to the presenter's disposables ties its cleanup to the presenter rather than to this
        // view.
        presenter.disposables.add(
            ObservableUtils.applySchedulers(Single.defer { RequestCallable(fid, 0, presenter.fetchSignList).call() as SingleSource<Any> })
                .subscribe({ HistoryDetailsCallbacks(presenter, 1)(it) }, { HistoryDetailsCallbacks(presenter, 2)(it) })
        )
        this.setLoading(true)
    }



    // Each branch pairs the progress overlay with KeyboardHelper: true shows it and locks input,
    // false hides it and unlocks, so every true call needs a matching false.
    fun setLoading(loading: Boolean) {
        if (loading) {
            requireBinding().progressLayout.visibility = View.VISIBLE
            KeyboardHelper.lockInput(requireActivity())
        } else {
            requireBinding().progressLayout.visibility = View.GONE
            KeyboardHelper.unlockInput(requireActivity())
        }
    }

    // The file is looked up again at click time; if none is found nothing happens. The MIME type
    // comes from the content resolver. ActivityNotFoundException, meaning no app can view the
    // file, shows msg_history_no_viewer, while any other exception is only logged.
    override fun onToolbarAction(item: ToolbarActionItem) {
        when (item) {
            ToolbarActionItem.EYE -> {
                try {
                    fileUriProvider.findFileUri(documentName ?: "", documentHash)?.let { file ->
                        val intent = Intent(Intent.ACTION_VIEW).apply {
                            setDataAndType(file, requireContext().contentResolver.getType(file))
                            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        }

                        startActivity(intent)
                    }
                } catch (e: Exception) {
                    if (e is ActivityNotFoundException) {
                        showMessageRes(R.string.msg_history_no_viewer)
                    } else {
                        Timber.e(e)
                    }
                }
            }

            else -> Timber.d("unknown toolbar action item")
        }
    }

    // The sliding panel gets the first chance to consume the back arrow; default navigation runs
    // only when handleBackPressed returns false.
    override fun onToolbarHomeClick(item: ToolbarHomeItem) {
        when (item) {
            ToolbarHomeItem.BACK_ARROW -> {
                if(!requireBinding().slidingPanel.handleBackPressed()) {
                    super.onToolbarHomeClick(item)
                }
            }
            else -> super.onToolbarHomeClick(item)
        }
    }

    // Drops this fragment's reference to the view binding.
    override fun clearBinding() {
        binding = null
    }


    // Signed gives green background, white text and a tick icon; otherwise white background, red
    // text and a clock icon. invalidate redraws the button with the new style.
    fun updateActionButton(hasSigned: Boolean) {
        setLoading(false)
        if (hasSigned) {
            requireBinding().actionsLayout.statusButton.let {
                it.setButtonText(getString(R.string.document_history_signed))
                it.setButtonTextColor(R.color.white)
                it.setButtonBackground(R.drawable.button_green_background)
                it.setButtonImageResource(R.drawable.ic_tick)
                it.invalidate()
            }
        } else {
            requireBinding().actionsLayout.statusButton.let {
                it.setButtonText(getString(R.string.document_history_waiting))
                it.setButtonTextColor(R.color.red)
                it.setButtonBackground(R.drawable.button_white_background)
                it.setButtonImageResource(R.drawable.ic_clock)
                it.invalidate()
            }
        }
    }

    // These values are compared with the extra_document_track argument read in onViewCreated.
    companion object {
        const val TRACK_ACTIVE = 1
        const val TRACK_INACTIVE = 0
    }
}

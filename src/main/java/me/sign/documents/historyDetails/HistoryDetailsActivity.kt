/*
 * Shows the signature history of one document identified by intent extras (name, fid, tracking
 * flag, hash). onCreate reads the extras and sets up the toolbar and signature list. It resolves a
 * local copy through WriteFilesHelper, which decides whether the eye and save buttons appear. It
 * also subscribes a background history load whose result and error go to the presenter. Progress
 * display and touch blocking are switched together by setProgressVisible, and updateTrackerButton
 * also turns them off. Tracking and second-action taps forward the fid to the presenter.
 */
package me.sign.documents.historyDetails

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.view.isGone
import androidx.recyclerview.widget.LinearLayoutManager

import bindings.HistoryDetailsBinding

import extensions.applySchedulers

import files.WriteFilesHelper

import historydetails.HistoryDetailsPresenter
import historydetails.SignaturesAdapterDecor

import io.reactivex.Single

import me.sign.R
import me.sign.base.presenter.BasePresenterActivity
import me.sign.base.toolbar.ToolbarActionItem
import me.sign.base.toolbar.ToolbarHomeItem

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

import screen.TouchBlocker

import signatures.SignatureStore
import signatures.SignaturesAdapter

import timber.log.Timber

import toolbarhost.ToolbarHost

class HistoryDetailsActivity : BasePresenterActivity<HistoryDetailsBinding, HistoryDetailsPresenter>() {

    private var documentName: String? = null
    /**
     * Becomes -1 when the extra is absent, because getIntExtra returns its default.
     */
    private var documentFid: Int? = null
    private var signaturesAdapterDecor: SignaturesAdapterDecor? = null
    private val adapter = SignaturesAdapter()
    private val defaultName = "Документ"
    /**
     * Read from the intent; a value of 1 is shown as tracking enabled.
     */
    private var documentTrack: Int = DEFAULT_TRACK
    private val signatureStore = SignatureStore()

    private val viewBinding by lazy(LazyThreadSafetyMode.NONE) { HistoryDetailsBinding.inflate(layoutInflater) }

    private val historyPresenter: HistoryDetailsPresenter by inject { parametersOf(this) }

    override fun getPresenter() = historyPresenter

    override fun getBinding() = viewBinding

    /**
     * Combined with documentName to look up the local file, so an empty hash is passed through as
     * is.
     */
    private var documentHash = ""

    /**
     * Lazy because it needs the activity instance as its constructor argument.
     */
    private val uriHelper by lazy {
        WriteFilesHelper(
            this
        )
    }

    companion object {
        const val DEFAULT_TRACK = 0
    }

    override fun getHost(): ToolbarHost {
        return ToolbarHost(
            findViewById(R.id.toolbar),
            ToolbarHomeItem.BACK_ARROW,
            ToolbarActionItem.EYE
        )
    }

    /**
     * EYE resolves the local copy again at tap time and opens it in an external viewer with a read
     * grant. A null URI does nothing. A missing viewer app shows a toast, and other exceptions are
     * logged.
     */
    override fun onActionItemClick(item: ToolbarActionItem?) {
        when (item) {
            ToolbarActionItem.EYE -> {
                try {
                    uriHelper.getDocumentUri(
                        documentName ?: "",
                        documentHash
                    )?.let {
                        startActivity(Intent(Intent.ACTION_VIEW).setData(it).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
                    }
                } catch (e: Exception) {
                    if (e is ActivityNotFoundException)
                        showToastRes(R.string.files_pack_view_error_doc_open)
                    else Timber.c(e)
                }
            }
            else -> {
                Timber.a("unknown toolbar action item")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to defaultName, so documentName is non-null from here on.
        documentName = intent.getStringExtra("extra_document_name") ?: defaultName
        documentFid = intent.getIntExtra("extra_document_fid", -1)
        documentTrack = intent.getIntExtra("extra_document_track", DEFAULT_TRACK)
        documentHash = intent.getStringExtra("extra_document_hash") ?: ""

        presenterHost?.setTitle(documentName ?: defaultName)
        presenterHost?.setSubtitle(getString(R.string.history_details_view_signatures_list))
        getBinding().rvSignatures.also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }

        // Runs before the load starts, and because it hides progress it does not undo the
        // setProgressVisible(true) at the end.
        updateTrackerButton(documentTrack == 1)

        // Resolved once here, so the visibility set below does not change if the file appears
        // later in this screen's life.
        val fileUri = uriHelper.getDocumentUri(
            documentName ?: "",
            documentHash
        )

        // Without a local copy, both the eye action and the save button are hidden, so neither can
        // be used.
        getBinding().toolbar.actionRightButton.isGone = fileUri == null
        getBinding().bsButtons.dhabSaveDocument.isGone = fileUri == null
        getBinding().bsButtons.dhabSaveDocument.setOnClickListener {
            fileUri?.let { it1 -> shareDocument(it1) }
        }

        getBinding().bsButtons.dhabTracking.setOnClickListener {
            documentFid?.let { historyPresenter.onTrackingClick(it) }
        }
        getBinding().bsButtons.dhabSecondAction.setOnClickListener {
            documentFid?.let { historyPresenter.onSecondActionClick(it) }
        }

        // Loads the signature history of the document in the background
        val detailsPresenter = historyPresenter
        // getIntExtra never yields null, so the assertion holds. A missing extra means fid -1
        // reaches the repository.
        val fid: Int = documentFid!!
        val repository = detailsPresenter.repository
        // Single.fromCallable defers getDocumentHistory until subscription. The disposable is
        // handed to the presenter, and both outcomes are routed to the presenter's callbacks.
        detailsPresenter.addDisposable(
            applySchedulers(Single.fromCallable { repository.getDocumentHistory(fid) })
                .subscribe({ detailsPresenter.onHistoryLoaded(it) }, { detailsPresenter.onHistoryError(it) })
        )
        // Touches stay blocked until something calls setProgressVisible(false), directly or
        // through updateTrackerButton.
        setProgressVisible(true)
    }


    /**
     * true gives the red "disable tracking" look and false the blue "enable" look. invalidate
     * forces the redraw after the text, colour, background and icon change.
     */
    fun updateTrackerButton(on: Boolean) {
        setProgressVisible(false)
        if (on) {
            getBinding().bsButtons.dhabTracking.also {
                it.setButtonText(getString(R.string.history_details_view_tracker_disable))
                it.setButtonTextColor(R.color.dhab_text_red)
                it.setButtonBackground(R.drawable.rounded_history_button_red)
                it.setButtonImageResource(R.drawable.ic_disable_tracking)
                it.invalidate()
            }
        } else {
            getBinding().bsButtons.dhabTracking.also {
                it.setButtonText(getString(R.string.history_details_view_tracker_enable))
                it.setButtonTextColor(R.color.dhab_text_blue)
                it.setButtonBackground(R.drawable.rounded_history_button_blue)
                it.setButtonImageResource(R.drawable.ic_enable_tracking)
                it.invalidate()
            }
        }
    }

    /**
     * Before launching the chooser, grants read/write access to the URI to each package the system
     * resolves for the chooser intent.
     */
    fun shareDocument(uri: Uri) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.type = "*/*"
        val chooser = Intent.createChooser(intent, documentName)
        val resInfoList = this.packageManager
            .queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY)
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            grantUriPermission(
                packageName,
                uri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
        }
        startActivity(chooser)
    }

    /**
     * Keeps the spinner and TouchBlocker in step, so hiding progress always re-enables touches.
     */
    fun setProgressVisible(visible: Boolean) {
        if (visible) {
            getBinding().progress.visibility = View.VISIBLE
            TouchBlocker.block(this)
        } else {
            getBinding().progress.visibility = View.GONE
            TouchBlocker.unblock(this)
        }
    }

    /**
     * The back arrow first collapses an expanded bottom sheet. Default navigation runs only when
     * there was nothing to collapse.
     */
    override fun onHomeItemClick(item: ToolbarHomeItem?) {
        when (item) {
            ToolbarHomeItem.BACK_ARROW -> if (!getBinding().bottomSheet.collapseIfExpanded()) {
                super.onHomeItemClick(item)
            }
            else -> super.onHomeItemClick(item)
        }
    }
}

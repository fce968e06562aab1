/*
 * Runs one of three jobs for a DocumentsDetailFragment, chosen by kind: fitting the bottom sheet's
 * expanded offset, opening the documents list, or the full screen setup. The setup creates the
 * progress state and adapters, wires the bottom sheet, search field and both switches, and loads
 * either picked files or parcelled documents from the fragment arguments into the presenter. It
 * then builds the certificate list and preselects a default certificate. It posts a kind-0
 * instance to the main looper, so the offset is computed after the current main-thread task. The
 * switches it wires use CheckedChangeListener, which reads the itemDecoration and presenter set up
 * here.
 */
package app.documents.detail

import androidx.recyclerview.widget.LinearLayoutManager
import app.senddocument.DocumentsAdapter
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import app.ui.binding.SettingsScreenBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.keyrelease.SignScreenController
import app.di.ClickHandler
import app.di.IntentExtras
import app.document.view.DocumentDataItem
import app.document.view.Empty
import app.document.view.FileState
import app.document.view.Finished
import app.certificate.CertificateItemView
import app.upload.TapTimingTouchListener
import me.sign.R
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import progress.ProgressState
import app.dispatch.TaskRunner
import sheet.SheetAppearanceHelper
import timber.log.Timber
import app.support.MultiRoleComponent as Tracker
import detail.ProgressRunnable as UiStateRunnable
import app.credential.util.DateFormatter
import app.credential.util.DocumentsListLauncher
import app.credential.util.ErrorDialogHelper
import app.credential.util.Transliterator
import java.util.Date

/**
 * kind 0 adjusts the sheet, kind 1 opens the documents list, and any other value performs the full
 * setup that assigns the fields the other kinds and the listeners read.
 */
class DetailRunnable(
    val fragment: DocumentsDetailFragment,
    val kind: Int
) : Runnable {

    override fun run() {
        val fragment = fragment
        when (kind) {
            0 -> {
                fragment.bottomSheetBehavior?.isFitToContents = true
                if (fragment.binding != null) {
                    val bsb = fragment.bottomSheetBehavior
                    if (bsb != null) {
                        // The offset is written only when both the binding and the behaviour
                        // exist. For example, a root height of 2000 and a row layout height of 300
                        // give an expanded offset of 1700.
                        bsb.expandedOffset = (fragment.requireBinding() as SettingsScreenBinding).rootView.height -
                                (fragment.requireBinding() as SettingsScreenBinding).rowBinding.rootLayout.height
                    }
                }
            }
            1 -> {
                DocumentsListLauncher.open(fragment.parentFragmentManager)
            }
            else -> {
                // Created first because later steps read listAdapter, and CheckedChangeListener
                // reads itemDecoration.
                fragment.itemDecoration = ProgressState()
                fragment.listAdapter = DocumentsAdapter()

                val bind = fragment.binding
                if (bind != null) {
                    val c = bind.toolbarBinding
                    if (c != null) {
                        c.searchEditText.setOnTouchListener(fragment.fragmentListener)
                    }
                }

                val bind2 = fragment.binding
                if (bind2 != null) {
                    val c = bind2.toolbarBinding
                    if (c != null) {
                        c.actionButton.setOnClickListener(ClickHandler(24, fragment))
                    }
                }

                val bind3 = fragment.binding
                if (bind3 != null) {
                    // The binding's own recyclerView gets documentsAdapter, while the toolbar's
                    // recyclerView below gets listAdapter, so these are two separate lists.
                    bind3.recyclerView.setAdapter(fragment.documentsAdapter)
                }

                val bind4 = fragment.binding
                if (bind4 != null) {
                    val c = bind4.toolbarBinding
                    if (c != null) {
                        val f = c.contentContainer
                        if (f != null) {
                            // bottomSheetBehavior stays null when the toolbar or contentContainer
                            // is missing, and the posted offset update and the callback
                            // registration then do nothing.
                            fragment.bottomSheetBehavior = BottomSheetBehavior.from(f)
                        }
                    }
                }

                // Posted rather than run directly, so the heights are read after the current
                // main-thread task rather than during this setup.
                Handler(Looper.getMainLooper()).post(DetailRunnable(fragment, 0))
                val o = SheetStateCallback(fragment)
                val bsb = fragment.bottomSheetBehavior
                bsb?.addBottomSheetCallback(o)

                val f = fragment.listAdapter
                if (f != null) {
                    // host is set before the adapter is attached to the toolbar's list below.
                    f.host = fragment
                }
                val bind5 = fragment.binding
                if (bind5 != null) {
                    val c = bind5.toolbarBinding
                    if (c != null) {
                        val g = c.recyclerView
                        g.layoutManager = LinearLayoutManager(fragment.requireContext())
                        g.adapter = fragment.listAdapter
                    }
                }
                val arguments = fragment.arguments
                // File mode is used only when EXTRA_IS_DOCUMENTS is present and false; missing
                // arguments or a missing key fall back to document mode.
                if (arguments != null && !arguments.getBoolean("me.sign.extras.EXTRA_IS_DOCUMENTS", true)) {
                    val a1 = fragment.arguments
                    var files: ArrayList<Uri>? = null
                    if (a1 != null) {
                        // On API 33 and above the files are read through IntentExtras; below it
                        // they are read through the older getParcelableArrayList.
                        if (Build.VERSION.SDK_INT >= 33) {
                            files = IntentExtras.getFiles(a1) as ArrayList<Uri>?
                        } else {
                            files = a1.getParcelableArrayList<Uri>("me.sign.extras.EXTRA_FILES")
                        }
                    }
                    // A missing list becomes empty, so setFiles always receives a non-null list,
                    // and with no files the title and subtitle stay unchanged.
                    val checkedFiles: ArrayList<Uri> = files ?: arrayListOf()
                    if (!checkedFiles.isEmpty()) {
                        val filename: String
                        if (checkedFiles.size == 1) {
                            val first = checkedFiles.first()
                            // A single file titles the screen with its display name, with spaces
                            // turned to underscores, so "my contract.pdf" becomes
                            // "my_contract.pdf". Several files use the default title.
                            filename = ErrorDialogHelper.getFileName(fragment.requireActivity(), first).replace(" ", "_")
                        } else {
                            filename = fragment.getString(R.string.documents_title_default)
                        }
                        fragment.getToolbar()?.setTitle(filename)
                        // The subtitle is the current time as day, month name, hours and minutes.
                        val format = DateFormatter.format("d MMMM HH:mm", Date())
                        fragment.getToolbar()?.setSubtitle(format)
                    }

                    fragment.getPresenter().setFiles(checkedFiles)
                    // In file mode the second switch, which is the select-all toggle wired below,
                    // is unchecked and disabled; document mode enables it.
                    fragment.binding?.secondSwitch?.isChecked = false
                    fragment.binding?.secondSwitch?.isEnabled = false
                    fragment.activity?.runOnUiThread(UiStateRunnable(fragment, false, 0))
                    fragment.setProgressVisible(false)
                } else {
                    val a1 = fragment.arguments
                    if (a1 != null) {
                        var parcelable: Parcelable? = null
                        if (Build.VERSION.SDK_INT >= 33) {
                            parcelable = IntentExtras.getDocuments(a1) as Parcelable?
                        } else {
                            val docParcelable = a1.getParcelable<Parcelable>("me.sign.extras.EXTRA_DOCUMENTS")
                            // Below API 33, a parcelable of any other type becomes null, so the
                            // document branch is skipped.
                            parcelable = if (docParcelable is DocumentsParcel) docParcelable else null
                        }

                        val parcelable1 = parcelable as DocumentsParcel?
                        if (parcelable1 != null) {
                            val docs = parcelable1.documents
                            if (docs != null) {
                                val d1 = docs
                                if (!d1.isEmpty()) {
                                    val first = d1[0]
                                    // creationTimeInUnix is in seconds while Date takes
                                    // milliseconds, so 1700000000 becomes 1700000000000.
                                    val defaultDateStr = DateFormatter.format("d MMMM HH:mm", Date(first.creationTimeInUnix * 1000L))
                                    fragment.getToolbar()?.setSubtitle(defaultDateStr)
                                    // An ungrouped first document gives its name with underscores.
                                    // A grouped one gives its multiname, or the default title when
                                    // multiname is null or blank.
                                    val filename = if (first.groups.isEmpty()) {
                                        first.name.replace(" ", "_")
                                    } else {
                                        val multiname = first.multiname
                                        if (multiname == null || multiname.isBlank()) {
                                            fragment.getString(R.string.documents_title_default)
                                        } else {
                                            multiname
                                        }
                                    }
                                    fragment.getToolbar()?.setTitle(filename)
                                }
                                fragment.binding?.secondSwitch?.isChecked = false
                                fragment.binding?.secondSwitch?.isEnabled = true
                                val presenter = fragment.getPresenter()
                                val list = presenter.documents
                                // The presenter's documents list is refilled in place, so other
                                // holders of the same list see the new content.
                                list.clear()
                                list.addAll(d1)
                                // More than one document means a pack, and zero or one means a
                                // single document, so an empty list also yields
                                // READY_FOR_SIGN_DOC.
                                val docState = if (list.size > 1) DocumentState.READY_FOR_SIGN_PACK else DocumentState.READY_FOR_SIGN_DOC
                                presenter.uploadState = docState
                                val fragment5 = presenter.view as DocumentsDetailFragment?
                                fragment5?.updateSignState(docState)
                                val mapped = ArrayList<DocumentDataItem>(list.size)
                                for (dto in list) {
                                    val book = dto.name
                                    val shelf = Transliterator.transliterate(book)
                                    val imprint = dto.fromHash
                                    // An item is Finished only when fromHash is non-null and
                                    // non-blank, otherwise Empty. The name is passed both as it is
                                    // and transliterated.
                                    val storytype: FileState = if (imprint != null && !imprint.isBlank()) Finished else Empty
                                    mapped.add(DocumentDataItem(storytype, book, shelf, dto.hash, dto))
                                }
                                val items = presenter.items
                                items.clear()
                                items.addAll(mapped)
                                val view = presenter.view as DocumentsDetailFragment?
                                view?.updateDocuments(items)
                            }
                        }
                    }
                }

                val bind7 = fragment.binding
                if (bind7 != null) {
                    val vto = bind7.container.viewTreeObserver
                    vto.addOnGlobalLayoutListener(SwitchLayoutListener(7, bind7))
                    // Both switches share the tap listener. secondSwitch gets the kind-0
                    // select-all listener, and firstSwitch gets the kind-1 request listener built
                    // by the secondary constructor.
                    val c = bind7.secondSwitch
                    val c2 = fragment.tapListener
                    c.setOnTouchListener(c2)
                    val c3 = bind7.firstSwitch
                    c3.setOnTouchListener(c2)
                    val check = bind7.toolbarBinding
                    val s = check.searchEditText
                    val fCallback = fragment.detailCallback
                    s.addTextChangedListener(fCallback)
                    val l = CheckedChangeListener(0, bind7, fragment)
                    c.setOnCheckedChangeListener(l)
                    val l1 = CheckedChangeListener(fragment, bind7)
                    c3.setOnCheckedChangeListener(l1)
                }

                val keys = ArrayList<Any>()
                val presetKeys = fragment.getPresenter().getCertificateItems()
                var compcertID = 0
                // compcertID ends as the factive of the last document with a positive value, so
                // factive values 4, 0, 9 give 9.
                for (doc in fragment.getPresenter().documents) {
                    val factive = doc.factive
                    if (factive > 0) {
                        compcertID = factive
                    }
                }
                val mainDoc = fragment.getPresenter().documents.firstOrNull()
                // kids come only from the first document; the other documents are not consulted.
                val kids = if (mainDoc != null) mainDoc.kids else null
                // Preselects a key: by the document's key ids, then by company certificate, then by the predefined key id
                var defaultCert: CertificateItemView? = null
                // Only certificates whose releasedKeyId is in kids are listed. Among them, a
                // positive company wins, then isCaptain, then the first one.
                if (kids != null && kids.isNotEmpty()) {
                    val certList = ArrayList<CertificateItemView>()
                    for (item in presetKeys) {
                        if (item is CertificateItemView) {
                            certList.add(item)
                        }
                    }
                    val kidsCerts = ArrayList<CertificateItemView>()
                    for (cert in certList) {
                        if (kids.contains(cert.releasedKeyId)) {
                            kidsCerts.add(cert)
                        }
                    }
                    Timber.d("predefine keys: kids = $kids")
                    keys.addAll(kidsCerts)
                    for (cert in kidsCerts) {
                        if (cert.company > 0) {
                            defaultCert = cert
                            break
                        }
                    }
                    if (defaultCert == null) {
                        for (cert in kidsCerts) {
                            if (cert.isCaptain == true) {
                                defaultCert = cert
                                break
                            }
                        }
                        if (defaultCert == null) {
                            defaultCert = kidsCerts.firstOrNull()
                        }
                    }
                } else if (compcertID > 0) {
                    val certList = ArrayList<CertificateItemView>()
                    for (item in presetKeys) {
                        if (item is CertificateItemView) {
                            certList.add(item)
                        }
                    }
                    val companyCerts = ArrayList<CertificateItemView>()
                    for (cert in certList) {
                        // Takes certificates of that company plus captain certificates with no
                        // company (company <= 0). A default is chosen only when exactly one
                        // matches.
                        if (cert.company == compcertID || (cert.isCaptain == true && cert.company <= 0)) {
                            companyCerts.add(cert)
                        }
                    }
                    Timber.d("predefine keys: companyCertificates = $companyCerts")
                    keys.addAll(companyCerts)
                    // For example, compcertID 3 matching one company-3 certificate plus one
                    // captain with company 0 gives two entries and no default.
                    if (companyCerts.size == 1) {
                        defaultCert = companyCerts.firstOrNull()
                    }
                } else {
                    val fragArgs = fragment.arguments
                    // This branch runs when arguments are null or EXTRA_PREDEFINED_KEY_ID holds a
                    // value other than -1. Only the matching certificate, copied with isSelected
                    // true, is listed, so no match leaves keys empty.
                    if (fragArgs == null || fragArgs.getInt("me.sign.extras.EXTRA_PREDEFINED_KEY_ID", -1) != -1) {
                        val certList = ArrayList<CertificateItemView>()
                        for (item in presetKeys) {
                            if (item is CertificateItemView) {
                                certList.add(item)
                            }
                        }
                        for (cert in certList) {
                            val pKeyArgs = fragment.arguments
                            if (pKeyArgs != null && cert.releasedKeyId == pKeyArgs.getInt("me.sign.extras.EXTRA_PREDEFINED_KEY_ID", -1)) {
                                defaultCert = cert
                                break
                            }
                        }
                        if (defaultCert != null) {
                            defaultCert = defaultCert.copy(isSelected = true)
                            keys.add(defaultCert)
                        }
                    } else {
                        Timber.d("predefine keys: no companyCertificates, no kids")
                        // Every preset item is listed, including items that are not
                        // CertificateItemView. A default is chosen only when the single item is a
                        // CertificateItemView.
                        keys.addAll(presetKeys)
                        if (presetKeys.size == 1) {
                            val certList = ArrayList<CertificateItemView>()
                            for (item in presetKeys) {
                                if (item is CertificateItemView) {
                                    certList.add(item)
                                }
                            }
                            defaultCert = certList.firstOrNull()
                        }
                    }
                }

                // Without a default, the action depends on whether any keys exist. It is both
                // posted to the main thread and kept in transitionHelper.
                if (defaultCert != null) {
                    // In the predefined-key branch this receives the selected copy, not the item
                    // from presetKeys.
                    fragment.onCrtClicked(defaultCert)
                } else {
                    val action: SheetAppearanceHelper
                    if (presetKeys.isEmpty()) {
                        // Tracker is used when the presenter has no certificate items at all, and
                        // SignScreenController otherwise.
                        action = Tracker(26)
                    } else {
                        action = SignScreenController(26)
                    }
                    Handler(Looper.getMainLooper()).post(TaskRunner(28, fragment, action))
                    fragment.transitionHelper = action
                }

                val recyclerAdapter = fragment.listAdapter
                if (recyclerAdapter != null) {
                    val hiddenKeys = CertificateItemView(
                        1,
                        "",
                        "",
                        "",
                        "",
                        null,
                        true
                    )
                    // The hidden flag is set before the item joins the list, and the item is
                    // always appended last, so the adapter gets at least one entry even with no
                    // keys. keys + hiddenKeys builds a new list, leaving keys itself unchanged.
                    hiddenKeys.isHidden = true
                    val combined = keys + hiddenKeys
                    recyclerAdapter.clearAndAddAll(combined)
                }

                val bind6 = fragment.binding
                if (bind6 != null) {
                    val c = bind6.toolbarBinding
                    if (c != null) {
                        c.actionButton.setText(R.string.documents_button_sign)
                    }
                }
            }
        }
    }
}

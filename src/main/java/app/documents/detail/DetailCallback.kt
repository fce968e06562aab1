/*
 * Serves as the single callback type for the document detail presenter's reactive and UI chains,
 * with the constructor's kind picking one branch of invoke. Each branch casts its argument to the
 * type it expects, updates shared presenter state (documents, items, uploadState, selectedUris,
 * docsReadyForSign, loadedFile), then refreshes the DocumentsDetailFragment held in
 * presenter.view, which may be null. Item lists are never swapped out: they are cleared and
 * refilled with mapped copies, so any holder of presenter.items keeps seeing current data. Kinds
 * 12, 14 and 15 form one pipeline: 12 fans documents out through 14, which runs CertChainTask and
 * hands each result to 15.
 */
package app.documents.detail

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.inputmethod.InputMethodManager
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.archive.CoroutineErrorHandler
import detail.ProgressRunnable as DrawerController
import detail.SetDocumentsRunnable as ErrorState
import app.certchain.CertChainTask
import app.credential.util.Base64Codec
import app.credential.util.FileUtils
import app.credential.util.Transliterator
import app.document.LoadFileProgress
import app.document.view.Cancelled
import app.document.view.Cleared
import app.document.view.DocumentDataItem
import app.document.view.DownloadError
import app.document.view.Failed
import app.document.view.FileState
import app.document.view.Idle
import app.document.view.Loading
import app.document.view.PreviewDownloadError
import app.document.view.Uploading
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.schedulers.Schedulers
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.keyrelease.SignScreenController
import io.sentry.Sentry
import kotlinx.coroutines.launch
import me.sign.R
import me.sign.core.domain.remote.fetch.api_docs.response.DocumentsResponse
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.core.domain.remote.fetch.api_signs.response.AddSignResponseBody
import me.sign.core.storage.PrefsManager
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import timber.log.Timber
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Callbacks of [DocumentDetailPresenter]; [kind] selects which one runs.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "USELESS_CAST")
class DetailCallback(
    val presenter: DocumentDetailPresenter,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * The casts on p1 are unchecked, so an argument of the wrong type fails with
     * ClassCastException. Most branches return Unit; kind 12 returns a Single list, and kinds 14
     * and 15 return Observables that the reactive chain subscribes to.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kind 0 ignores p1. A null name with POP_BACK_STACK_INCLUSIVE pops every back stack
        // entry, so the QR scan screen is shown on a cleared stack rather than on top of the
        // detail screen.
        0 -> {
            val view = presenter.view as DocumentsDetailFragment?
            if (view != null) {
                view.setProgressVisible(true)
                view.parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                SignScreenController.showQrScanScreen(view.parentFragmentManager)
            }
            Unit
        }
        1 -> {
            // Kind 1 handles a successful add-signature response: banners are appended to
            // selectedDocuments, and each signature's base64 data is decoded and written to the
            // cache under its own file name.
            val response = p1 as AddSignResponseBody
            presenter.selectedDocuments.addAll(response.banners)
            for (sign in response.signs) {
                FileUtils.saveToCache((presenter.view as DocumentsDetailFragment).requireContext(), sign.fileName, null, Base64Codec.decode(sign.data))
            }
            val fileNames = presenter.getNamedDocuments()
            val devicePrefs = presenter.devicePrefs
            val key = PrefsManager.Keys.IN_APP_REVIEW_COUNT
            val prefsManager = devicePrefs.prefsManager
            // Increments the in-app review counter, treating a missing key as 0, so a first
            // success stores 1.
            prefsManager.putInt(key, prefsManager.getIntOrDefault(key, 0) + 1)
            val docs = presenter.documents
            // Takes the retUrl of the first document whose retUrl is non-blank, or null when none
            // has one.
            val retUrl = docs.firstOrNull { !it.retUrl.isNullOrBlank() }?.retUrl
            val fragment = presenter.view as DocumentsDetailFragment?
            if (fragment != null) {
                // True only when the last document has a non-null, empty groups list; no documents
                // or null groups give false, so the flag passed on becomes true.
                val groupsEmpty = docs.lastOrNull()?.groups?.isEmpty() == true
                fragment.requireActivity().runOnUiThread(ErrorState(fragment, true, !groupsEmpty, retUrl, fileNames.toTypedArray()))
            }
            Unit
        }
        2 -> {
            // Kind 2 splits errors: a message naming the external storage provider leads to a
            // permission dialog with DocumentsCallback kind 1, plus logging. A null or other
            // message goes to presenter.handleError.
            val error = p1 as Throwable
            val message = error.message
            if (message != null && message.contains("com.android.externalstorage")) {
                (presenter.view as DocumentsDetailFragment?)?.setLoadingState(false)
                (presenter.view as DocumentsDetailFragment?)?.showPermissionDialog(DocumentsCallback(presenter, 1))
                Sentry.addBreadcrumb("view is null: " + (presenter.view == null))
                Timber.e(error)
            } else {
                presenter.handleError(error)
            }
            Unit
        }
        3 -> {
            // Kind 3 replaces the document list with the response and rebuilds items in the
            // Cleared state, each keeping its name, transliterated name, hash and source DTO.
            val dtoResponse = p1 as DocumentsResponse
            presenter.documents.clear()
            presenter.documents.addAll(dtoResponse.documents)
            val documents = dtoResponse.documents
            val newItems = documents.map {
                DocumentDataItem(Cleared, it.name, Transliterator.transliterate(it.name), it.hash, it)
            }
            val loaded = presenter.items
            loaded.clear()
            loaded.addAll(newItems)
            (presenter.view as DocumentsDetailFragment?)?.updateDocuments(loaded)
            // More than one document selects the pack state, and zero or one the single-document
            // state, e.g. 3 documents give READY_FOR_SIGN_PACK.
            val state = if (documents.size > 1) DocumentState.READY_FOR_SIGN_PACK else DocumentState.READY_FOR_SIGN_DOC
            presenter.uploadState = state
            (presenter.view as DocumentsDetailFragment?)?.updateSignState(state)
            (presenter.view as DocumentsDetailFragment?)?.setProgressVisible(true)
            val fragment = presenter.view as DocumentsDetailFragment?
            if (fragment != null) {
                // The DrawerController runnable is posted only while the fragment is attached to
                // an activity; otherwise it is skipped.
                fragment.activity?.runOnUiThread(DrawerController(fragment, true, 0))
            }
            (presenter.view as DocumentsDetailFragment?)?.setLoadingState(false)
            (presenter.view as DocumentsDetailFragment?)?.setButtonsEnabled(true)
            (presenter.view as DocumentsDetailFragment?)?.binding?.firstSwitch?.setChecked(false)
            Unit
        }
        4 -> {
            // Kind 4 marks as Failed every item that was Uploading or whose name matches the
            // current request's error name, and leaves the other states unchanged.
            val err = p1 as Throwable
            (presenter.view as DocumentsDetailFragment?)?.setProgressVisible(true)
            val oldItems = presenter.items
            val updated = oldItems.map { parentItem ->
                val newState = if (parentItem.loadState is Uploading) {
                    Failed
                } else if (parentItem.name == presenter.currentRequest?.error?.name) {
                    Failed
                } else {
                    parentItem.loadState
                }
                parentItem.copy(loadState = newState)
            }
            oldItems.clear()
            oldItems.addAll(updated)
            (presenter.view as DocumentsDetailFragment?)?.updateDocuments(oldItems)
            // The permission dialog appears only for a SecurityException naming the external
            // storage provider, and here it uses DocumentsCallback kind 0 rather than kind 2's
            // kind 1.
            if (err is SecurityException) {
                val message = err.message
                if (message != null && message.contains("com.android.externalstorage")) {
                    Sentry.addBreadcrumb("view is null: " + (presenter.view == null))
                    (presenter.view as DocumentsDetailFragment?)?.showPermissionDialog(DocumentsCallback(presenter, 0))
                    Timber.e(err)
                }
            }
            Unit
        }
        5 -> {
            // Kind 5 reports the error, then restores the ready-to-sign state from the document
            // count. Item states are reset only when no download error was recorded in loadedFile,
            // which kind 6 sets.
            val error = p1 as Throwable
            presenter.handleError(error)
            val state = if (presenter.documents.size > 1) DocumentState.READY_FOR_SIGN_PACK else DocumentState.READY_FOR_SIGN_DOC
            presenter.uploadState = state
            (presenter.view as DocumentsDetailFragment?)?.updateSignState(state)
            if (presenter.loadedFile == null) {
                presenter.resetItemStates()
            }
            Unit
        }
        6 -> {
            // Kind 6 applies a progress event to the item with the same name, and all other items
            // are copied unchanged.
            val loadFileProgress = p1 as LoadFileProgress
            Timber.d("loadFileProgress: $loadFileProgress")
            val items = presenter.items
            val docs = presenter.documents
            val percentage = loadFileProgress.progressPercentage
            val mapped = items.mapIndexed { index, original ->
                if (original.name == loadFileProgress.name) {
                    // An incorrect attempt sets isRetrying and returns the item to Idle. A
                    // download error is cached by file name, kept as loadedFile and shown as a
                    // preview or download error for its fragmentId.
                    val newState: FileState = if (loadFileProgress.isIncorrectAttempt) {
                        presenter.isRetrying = true
                        Idle
                    } else {
                        val errorInfo = loadFileProgress.downloadErrorInfo
                        if (errorInfo != null) {
                            presenter.cachedFiles[loadFileProgress.name] = errorInfo
                            presenter.loadedFile = errorInfo
                            if (errorInfo.isPreview) PreviewDownloadError(errorInfo.fragmentId) else DownloadError(errorInfo.fragmentId)
                        } else if (percentage == 100 && !loadFileProgress.isPreview) {
                            val groups = docs.lastOrNull()?.groups
                            if (groups != null && groups.isNotEmpty()) {
                                val context = (presenter.view as DocumentsDetailFragment?)?.context
                                if (context != null) {
                                    (presenter.view as DocumentsDetailFragment?)?.progressDialog?.setMessage(
                                        context.getString(R.string.files_ready_for_signing_message, index + 1, items.size)
                                    )
                                }
                            }
                            Cancelled
                        } else {
                            (presenter.view as DocumentsDetailFragment?)?.binding?.recyclerView?.scrollToPosition(index)
                            // Partial progress scrolls the list to this item and shows Loading
                            // with the current percentage.
                            Loading(percentage)
                        }
                    }
                    original.copy(loadState = newState)
                } else {
                    original.copy()
                }
            }
            // Only a non-null, empty groups list on the last document shows the preview
            // percentage; null groups or no documents show neither dialog message.
            val groups = docs.lastOrNull()?.groups
            if (groups != null && groups.isEmpty()) {
                val context = (presenter.view as DocumentsDetailFragment?)?.context
                if (context != null) {
                    (presenter.view as DocumentsDetailFragment?)?.progressDialog?.setMessage(
                        context.getString(R.string.files_preview_message, percentage)
                    )
                }
            }
            items.clear()
            items.addAll(mapped)
            (presenter.view as DocumentsDetailFragment?)?.updateDocuments(items)
            Unit
        }
        7 -> {
            // Kind 7 must replace selectedUris before prepareSignPack runs, since that call
            // follows the URI update directly.
            val uris = p1 as List<Uri>
            val selectedUris = presenter.selectedUris
            selectedUris.clear()
            selectedUris.addAll(uris)
            (presenter.view as DocumentsDetailFragment?)?.setLoadingState(false)
            presenter.prepareSignPack()
            Unit
        }
        8 -> {
            // Kind 8 archives and shares documents. Any exception thrown in the runCatching block,
            // such as null dtos, a detached view or a stream that cannot be opened, leads to the
            // failure message instead of the share.
            val dtos = p1 as List<DocumentDto>?
            Timber.d("docDetailPresenter: shareFiles")
            runCatching {
                val fragment = presenter.view as DocumentsDetailFragment?
                if (fragment != null) {
                    fragment.progressDialog?.setMessage(fragment.getString(R.string.pleaseWait))
                }
                val docs = dtos!!.toTypedArray()
                val resolver = (presenter.view as DocumentsDetailFragment).requireContext().contentResolver
                val dir = (presenter.view as DocumentsDetailFragment).requireContext().cacheDir
                val filename = (presenter.view as DocumentsDetailFragment).requireContext().getString(R.string.filename_for_zip)
                // The zip path is cacheDir/filename_for_zip.zip; onSuccess rebuilds the same path
                // for the FileProvider URI, so both must stay identical.
                val stream = resolver.openOutputStream(Uri.fromFile(File("${dir}/${filename}.zip")))
                val fileNames = presenter.fileNamesLazy.value
                val shareFragment = presenter.view as DocumentsDetailFragment?
                if (shareFragment != null) {
                    // Archiving runs in the fragment's lifecycleScope with CoroutineErrorHandler,
                    // so exceptions thrown inside the coroutine go to that handler, not to
                    // runCatching.
                    shareFragment.lifecycleScope.launch(
                        CoroutineErrorHandler(presenter),
                        block = { ArchivePackageCoroutine(stream!!, fileNames, presenter, docs).run() },
                    )
                }
            }.onFailure {
                Timber.e("shareFiles: failure: $it")
                (presenter.view as DocumentsDetailFragment?)?.progressDialog?.dismiss()
                (presenter.view as DocumentsDetailFragment?)?.showMessageRes(R.string.files_send_failure)
            }.onSuccess {
                Timber.d("shareFiles: файлы архивированы, Шэрим")
                (presenter.view as DocumentsDetailFragment?)?.progressDialog?.dismiss()
                val fragment = presenter.view as DocumentsDetailFragment?
                if (fragment != null) {
                    // Builds a SEND intent of type application/zip whose stream extra is a
                    // FileProvider content URI for the archive, and opens a chooser with no title.
                    val intent = Intent()
                    intent.setAction("android.intent.action.SEND")
                    intent.setType("application/zip")
                    val context = fragment.requireContext()
                    // FileProvider authority
                    val authority = fragment.requireContext().getString(2131952060)
                    val dir = fragment.requireContext().cacheDir
                    val filename = fragment.requireContext().getString(R.string.filename_for_zip)
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(context, authority, File("${dir}/${filename}.zip")))
                    intent.addFlags(1)
                    fragment.startActivity(Intent.createChooser(intent, null))
                }
            }
            Unit
        }
        9 -> {
            // Kind 9 reports a failed share: it closes the progress dialog, shows the failure
            // message and logs the error.
            val error = p1 as Throwable
            (presenter.view as DocumentsDetailFragment?)?.progressDialog?.dismiss()
            (presenter.view as DocumentsDetailFragment?)?.showMessageRes(R.string.files_send_failure)
            Timber.e(error)
            Unit
        }
        10 -> {
            // Kinds 10 and 11 both only set isLoading and ignore p1.
            presenter.isLoading = true
            Unit
        }
        11 -> {
            presenter.isLoading = true
            Unit
        }
        12 -> {
            // Kind 12 delays each document on the computation scheduler, maps it through kind 14,
            // and gathers every result into a single list.
            val uploadedDocs = p1 as List<DocumentDto>
            val unit = TimeUnit.MICROSECONDS
            val delayed = Observable.fromIterable(uploadedDocs).delay(500L, unit, Schedulers.computation())
            delayed.flatMap { DetailCallback(presenter, 14).invoke(it) as ObservableSource<Any> }.toList()
        }
        13 -> {
            (presenter.view as DocumentsDetailFragment?)?.setLoadingState(false)
            (presenter.view as DocumentsDetailFragment?)?.setProgressVisible(true)
            Unit
        }
        14 -> {
            // Kind 14 wraps the task in Single.defer, so CertChainTask.call runs only on
            // subscription. Its result is moved to the main thread before kind 15 changes items
            // and the view.
            val document = p1 as DocumentDto
            val task = CertChainTask(14, presenter, document)
            val single = Single.defer { task.call() as SingleSource<Any> }.observeOn(AndroidSchedulers.mainThread())
            single.flatMapObservable { DetailCallback(presenter, 15).invoke(it) as ObservableSource<Any> }
        }
        15 -> {
            // Kind 15 records the document as ready for signing, marks the item with the same hash
            // Cancelled, and re-emits the document so kind 12's toList collects it.
            val document2 = p1 as DocumentDto
            presenter.docsReadyForSign.add(document2)
            val items2 = presenter.items
            val mappedState = items2.map {
                if (it.hash == document2.hash) it.copy(loadState = Cancelled) else it.copy()
            }
            items2.clear()
            items2.addAll(mappedState)
            (presenter.view as DocumentsDetailFragment?)?.updateDocuments(items2)
            Observable.just(document2)
        }
        16 -> {
            // Kind 16 shows the success message for a pack or a single document, depending on
            // whether there is more than one document.
            val view2 = presenter.view as DocumentsDetailFragment?
            if (view2 != null) {
                view2.setLoadingState(false)
                view2.showMessageRes(if (presenter.documents.size > 1) R.string.document_detail_screen_success_sign_pack else R.string.document_detail_screen_success_sign_doc)
                val decoration = view2.itemDecoration
                if (decoration != null) {
                    decoration.state = 2
                }
                // The keyboard is hidden only when the activity is an AppCompatActivity; with no
                // focused view, a null window token is passed.
                val activity = view2.activity as? AppCompatActivity
                if (activity != null) {
                    val imm = activity.getSystemService("input_method") as InputMethodManager
                    val focusView = activity.getCurrentFocus()
                    imm.hideSoftInputFromWindow(focusView?.getWindowToken(), 0)
                }
                val mainLooper = Looper.getMainLooper()
                // DetailRunnable kind 1 (open the documents list) runs on the main thread 5000 ms (5 s) after the success message.
                Handler(mainLooper).postDelayed(DetailRunnable(view2, 1), 5000L)
            }
            Unit
        }
        else -> {
            // Every kind other than 0–16 treats p1 as a Throwable, clears the loading state and
            // passes the error to presenter.handleError.
            val throwable4 = p1 as Throwable
            (presenter.view as DocumentsDetailFragment?)?.setLoadingState(false)
            presenter.handleError(throwable4)
            Unit
        }
    }
}

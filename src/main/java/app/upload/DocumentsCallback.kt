/*
 * Finishes a document send request for the send-request screen: kind 0 takes a DocumentsResponse,
 * any other kind takes a Throwable. On success the fragment shows a message sized to the number of
 * selected files, unchecks the switch, sets the empty text, hides the progress bar and posts a
 * ScrollRunnable two seconds later on the main thread. On failure the presenter first gets the
 * error, then receives a rebuilt file list with the affected files set to ErrorState, and finally
 * the view gets a REPEAT mode dispatched on the UI thread.
 */
package app.upload

import app.ui.binding.SettingsListBinding
import app.senddocument.SendDocumentItem
import app.senddocument.ErrorState
import app.senddocument.LoadingState
import app.core.DispatchRunnable
import android.os.Handler
import android.os.Looper
import java.util.ArrayList
import me.sign.core.domain.remote.fetch.api_docs.response.DocumentsResponse
import me.sign.ui.documents.request.sendrequest.SendRequestFragment

// Success (kind 0) and error callbacks of sending a document request.
class DocumentsCallback(val presenter: SendRequestPresenter, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val response = p1 as DocumentsResponse
                val sendPresenter = presenter
                // The view is null when the presenter has no screen attached; the success path
                // then does nothing and returns Unit.
                val currentView = sendPresenter.view as SendRequestFragment?
                if (currentView != null) {
                    val fileCount = sendPresenter.selectedFiles
                        .size
                    // With more than one file the count is passed as a format argument, so 3
                    // selected files give getString(2131952459, 3); with 0 or 1 file the other
                    // message is used.
                    val message = if (fileCount > 1) currentView.getString(2131952459, fileCount)!! else currentView.getString(2131952465)!!
                    currentView.showMessage(message)
                    currentView.uiState.state = 2
                    (currentView.requireBinding() as SettingsListBinding).enableSwitch.isChecked = false
                    (currentView.requireBinding() as SettingsListBinding).emptyText.setText(2131952468)
                    (currentView.requireBinding() as SettingsListBinding).progressBar.setVisible(false)
                    val handler = Handler(Looper.getMainLooper())
                    // The Handler uses the main looper, so the ScrollRunnable runs on the UI
                    // thread 2000 ms after the message is shown.
                    handler.postDelayed(ScrollRunnable(currentView, 0), 2000L)
                    return Unit
                }
                return Unit
            }
            else -> {
                val throwable = p1 as Throwable
                val sendPresenter2 = presenter
                sendPresenter2.handleError(throwable)
                val selectedFiles = sendPresenter2.selectedFiles
                val updatedFiles = ArrayList<SendDocumentItem>(selectedFiles.size)
                val iterator = selectedFiles.iterator()
                // Files still uploading, and the file named by the current upload error, become failed
                while (iterator.hasNext()) {
                    val sendDocumentItem = iterator.next()
                    // Example: A is still loading, B has finished and its name equals
                    // uploadProgress.error.name, C has finished otherwise; A and B become
                    // ErrorState, C keeps its state, and the order A, B, C is kept.
                    var loadState = sendDocumentItem.loadState
                    if (loadState !is LoadingState) {
                        val uploadProgress = sendPresenter2.uploadProgress
                        val errorName = uploadProgress?.error?.name
                        if (sendDocumentItem.name == errorName) {
                            loadState = ErrorState
                        } else {
                            loadState = sendDocumentItem.loadState
                        }
                    } else {
                        loadState = ErrorState
                    }
                    updatedFiles.add(sendDocumentItem.copy(loadState = loadState))
                }
                // The list holds copies made with copy(loadState = ...), so the presenter gets new
                // items rather than the old ones changed in place.
                sendPresenter2.setFiles(updatedFiles)
                val mode = SendRequestMode.REPEAT
                val currentView2 = sendPresenter2.view as SendRequestFragment?
                if (currentView2 != null) {
                    // Without an attached view the file list is still replaced, but no mode change
                    // reaches the screen.
                    currentView2.requireActivity().runOnUiThread(DispatchRunnable(14, currentView2, mode))
                    return Unit
                }
                return Unit
            }
        }
    }
}

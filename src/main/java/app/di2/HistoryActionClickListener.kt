/*
 * Starts one of two Rx requests for the history details screen, chosen by actionId: a document
 * track-status change or a download of all signs as one file. Each request is built from a
 * RequestCallable over a presenter fetch, deferred so it runs only on subscribe, and routed to
 * HistoryDetailsCallbacks by id. The loading indicator is turned on at the click and turned off by
 * every success and error path. Each subscription goes into the presenter's disposables.
 */
package app.di2

import android.view.View
import app.background.RequestCallable
import app.credential.util.ObservableUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import me.sign.ui.documents.historyDetails.HistoryDetailsFragment

class HistoryActionClickListener(
  val fragment: HistoryDetailsFragment,
  val actionId: Int
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (this.actionId) {
      0 -> {
        fragment.setLoading(true)

        val presenter = fragment.getPresenter()
        val documentId = fragment.documentFid

        // Without a documentFid no request is made and loading is switched off at once.
        if (documentId != null) {
          val fetchDocDownloadSign = RequestCallable(
            documentId,
            2,
            presenter.fetchChangeDocumentTrackStatus
          )
          // Callback id 7 reaches the last branch of HistoryDetailsCallbacks, which updates the
          // action button from the response pair; id 0 shows the error text.
          val onSuccess = HistoryDetailsCallbacks(presenter, 7)
          val onError = HistoryDetailsCallbacks(presenter, 0)
          val disposable = ObservableUtils.applySchedulers(
            Single.defer { fetchDocDownloadSign.call() as SingleSource<Any> }
          ).subscribe(
            { fragment.setLoading(false); onSuccess(it) },
            { fragment.setLoading(false); onError(it) }
          )
          presenter.disposables.add(disposable)
        } else {
          fragment.setLoading(false)
        }
      }
      else -> {
        fragment.setLoading(true)

        val presenter2 = fragment.getPresenter()
        val documentId2 = fragment.documentFid!!
        val documentName = fragment.documentName ?: fragment.defaultName

        // The file name is a fixed prefix plus the document name up to its first dot, so
        // "report.v2.pdf" contributes "report".
        val fileName = "\u0413\u0440\u0443\u043f\u043f\u043e\u0432\u0430\u044f \u043f\u043e\u0434\u043f\u0438\u0441\u044c - " +
          documentName.split(".")[0]

        val fetchDocDownloadSign2 = RequestCallable(
          documentId2,
          6,
          presenter2.fetchDownloadAllSigns
        )
        val responseMapper = AppHandlers(0)
        val fileMapper = FetchSignMapper(presenter2, fileName, 1)
        val onSuccess = HistoryDetailsCallbacks(presenter2, 5)
        val onError = HistoryDetailsCallbacks(presenter2, 6)
        // The raw response goes through AppHandlers(0) to a String, then FetchSignMapper turns it
        // and the file name into the value that callback 5 shares as a Uri; callback 6 shows the
        // error and clears loading.
        val disposable = ObservableUtils.applySchedulers(
          Single.defer { fetchDocDownloadSign2.call() as SingleSource<Any> }
            .flatMap { responseMapper(it) as SingleSource<String> }
            .flatMap { fileMapper(it) as SingleSource<Any> }
        ).subscribe({ onSuccess(it) }, { onError(it) })
        presenter2.disposables.add(disposable)
      }
    }
  }
}

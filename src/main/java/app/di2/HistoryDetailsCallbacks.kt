/*
 * Acts as one function object for the history details presenter that runs one of several success
 * or error handlers, chosen by callbackId. Every branch reads the presenter's current view as a
 * nullable HistoryDetailsFragment, so nothing on screen is touched once that view is gone.
 * HistoryActionClickListener builds instances with ids 0, 5, 6 and 7. Every branch returns Unit.
 */
package app.di2

import android.net.Uri
import app.keyboard.KeyboardHelper
import me.sign.core.domain.remote.fetch.api_history.response.DocumentChangeTrackResponse
import me.sign.core.domain.remote.fetch.api_signs.response.SignListResponse
import me.sign.core.domain.remote.fetch.api_signs.response.dto.SignInfoDto
import me.sign.ui.documents.historyDetails.HistoryDetailsFragment

class HistoryDetailsCallbacks(
  val viewModel: HistoryDetailsPresenter,
  val callbackId: Int
) : (Any?) -> Any? {
  override fun invoke(p: Any?): Any? {
    when (this.callbackId) {
      // Shows the error text but leaves the loading indicator as it is.
      0 -> {
        val th0 = p as Throwable
        val it0 = this.viewModel.view as HistoryDetailsFragment?
        it0?.showMessage(th0.toString())
        return Unit
      }
      1 -> {
        // Each sign in the response becomes a SignInfoItem with an ActionHandler bound to the
        // fragment; the whole group is then added to the adapter once.
        val responseStream6 = p as SignListResponse
        val viewOnNext = this.viewModel.view as HistoryDetailsFragment?

        if (viewOnNext != null) {
          val signs = responseStream6.signs
          viewOnNext.setLoading(false)

          // One item per sign, each opening the sign on click.
          for (signInfoDto in signs) {
            viewOnNext.permissionHelper.add(
              SignInfoItem(signInfoDto as SignInfoDto, ActionHandler(0, viewOnNext))
            )
          }

          viewOnNext.adapter.add(viewOnNext.permissionHelper)
        }
        return Unit
      }
      // Like id 0, but also clears the loading indicator.
      2 -> {
        val th1 = p as Throwable
        val viewError = this.viewModel.view as HistoryDetailsFragment?
        viewError?.showMessage(th1.toString())
        viewError?.setLoading(false)
        return Unit
      }
      3 -> {
        // The Uri must be non-null here. After sharing, any toolbar binding is deselected,
        // refreshed and dropped, and the keyboard is hidden.
        val uri = p as Uri?
        val presenter3 = this.viewModel

        val viewAttached = presenter3.view as HistoryDetailsFragment?
        viewAttached?.shareFile(uri!!)

        val pActiveView = presenter3.view as HistoryDetailsFragment?
        if (pActiveView != null) {
          val item = pActiveView.toolbarBinding
          if (item != null) {
            item.selected = false
            item.notifyChanged()
          }
          pActiveView.toolbarBinding = null
          KeyboardHelper.hideKeyboard(pActiveView.requireActivity())
        }
        return Unit
      }
      4 -> {
        val th2 = p as Throwable
        val presenter4 = this.viewModel

        // On failure, the toolbar binding is dropped and the keyboard shown again before the error
        // text is displayed.
        val viewError2 = presenter4.view as HistoryDetailsFragment?
        if (viewError2 != null) {
          viewError2.toolbarBinding = null
          KeyboardHelper.showKeyboard(viewError2.requireActivity())
        }
        val pAttachedView = presenter4.view as HistoryDetailsFragment?
        pAttachedView?.showMessage(th2.toString())
        return Unit
      }
      5 -> {
        // Shares the resulting file, which must be non-null, and then clears loading; ids 3 and 5
        // differ only in what follows the share.
        val uri2 = p as Uri?
        val presenter5 = this.viewModel

        val attached = presenter5.view as HistoryDetailsFragment?
        attached?.shareFile(uri2!!)

        val p0pActiveView = presenter5.view as HistoryDetailsFragment?
        p0pActiveView?.setLoading(false)
        return Unit
      }
      6 -> {
        val th3 = p as Throwable
        val presenter6 = this.viewModel

        val atActiveView = presenter6.view as HistoryDetailsFragment?
        atActiveView?.showMessage(th3.toString())

        val ptAttachedView = presenter6.view as HistoryDetailsFragment?
        ptAttachedView?.setLoading(false)
        return Unit
      }
      else -> {
        // Any id above 6 expects a Pair whose second element is a DocumentChangeTrackResponse, and
        // its res value drives the action button.
        val responseL = p as Pair<*, *>
        val viewAttached = this.viewModel.view as HistoryDetailsFragment?
        viewAttached?.updateActionButton((responseL.second as DocumentChangeTrackResponse).res)
        return Unit
      }
    }
  }
}

/*
 * Presenter that turns a DocumentSizeException into an alert dialog showing the exception's size,
 * and passes every other error to BasePresenter's handling.
 */
package documents.info

import me.sign.R
import app.core.DocumentSizeException
import app.di.DialogClickListener
import app.presenter.BasePresenter
import app.ui.common.DialogDismissListener
import app.ui.common.DialogShowListener
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import presenter.BaseView
import me.sign.ui.documents.request.info.InfoDocumentFragment

class InfoDocumentErrorHandler(
    presenterView: BaseView
) : BasePresenter(presenterView) {

    override fun handleError(throwable: Throwable) {
        // The view is cast to InfoDocumentFragment; when it is null, a size error shows nothing
        // and is not passed on.
        if (throwable is DocumentSizeException) {
            (view as InfoDocumentFragment?)?.let { frag ->
                val builder = MaterialAlertDialogBuilder(frag.requireContext(), 2132017498)
                builder.setMessage(frag.getString(R.string.info_documents_dialog_error_text, throwable.size))
                builder.setPositiveButton(R.string.information_create_alert_errorAlertCancel, DialogClickListener(3, frag))
                builder.setNegativeButton(frag.getString(R.string.information_create_alert_errorAlertRistart), DialogDismissListener(3))
                builder.create().apply {
                    // The show listener is attached before show() so it runs on the first display.
                    setOnShowListener(DialogShowListener(this))
                }.show()
            }
        } else {
            super.handleError(throwable)
        }
    }
}

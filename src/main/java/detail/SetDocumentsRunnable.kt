/*
 * Carries one round's outcome, fixed when it is built, into the fragment. The success branch
 * returns early, so a run either records success or resets for a retry, never both.
 */
package detail

import app.documents.detail.DocumentState
import app.documents.detail.SignedDocs
import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto
import me.sign.ui.documents.detail.signing.DocumentsDetailFragment
import me.sign.ui.finish.signfinish.DocumentSignedFragment

/**
 * Ends a signing round on the UI thread. When [signed], the result is recorded and, while the
 * screen is resumed, the success screen opens at once (otherwise onResume opens it). Otherwise the
 * documents [docs] are offered for signing again: the progress is hidden, the sign switch reset
 * and the ready state shown.
 */
class SetDocumentsRunnable(
    val fragment: DocumentsDetailFragment,
    val signed: Boolean,
    val isPackage: Boolean,
    val retUrl: String?,
    val docs: Array<DocumentDto>,
) : Runnable {
    override fun run() {
        if (signed) {
            fragment.signFinished = true
            fragment.signResult = SignedDocs(isPackage, retUrl)
            // signFinished and signResult are stored before the resume check, so a paused screen
            // still holds the outcome.
            if (fragment.isResumed) {
                val presenter = fragment.getPresenter()
                // Failed documents are left out of the signed list. With documents A, B, C and B
                // failed, only A and C are passed. selectedDocuments are passed unfiltered.
                DocumentSignedFragment.open(
                    fragment.parentFragmentManager,
                    isPackage,
                    retUrl,
                    presenter.documents.filter { !presenter.failedDocuments.contains(it) }.toTypedArray(),
                    presenter.selectedDocuments.toTypedArray(),
                )
            }
            return
        }
        // If the binding is gone, the progress and switch updates are skipped, but the state below
        // is still set.
        fragment.binding?.progressBar?.hideProgress()
        fragment.binding?.secondSwitch?.isChecked = false
        // More than one document counts as a pack: 2 documents give READY_FOR_SIGN_PACK, while 1
        // or 0 give READY_FOR_SIGN_DOC.
        val state = if (docs.size > 1) DocumentState.READY_FOR_SIGN_PACK else DocumentState.READY_FOR_SIGN_DOC
        fragment.getPresenter().uploadState = state
        fragment.updateSignState(state)
        fragment.setButtonsEnabled(true)
    }
}

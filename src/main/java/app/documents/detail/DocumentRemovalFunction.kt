/*
 * Function object that clears a document's cached file from DocumentDetailPresenter; the mode
 * fixed at construction picks which cleanup runs and what invoke returns, and the argument is
 * ignored.
 */
package app.documents.detail

import me.sign.core.domain.remote.fetch.api_docs.response.dto.DocumentDto

class DocumentRemovalFunction(
    private val presenter: DocumentDetailPresenter,
    private val document: DocumentDto,
    private val mode: Int,
) :
    Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (mode) {
            // Mode 0 also ends the preview load and returns the document itself.
            0 -> {
                presenter.loadedFile = null
                presenter.cachedFiles.remove(document.name)
                presenter.previewLoading = false
                return document
            }
            else -> {
                // Any other mode re-enables the buttons, resets item states, re-shows the clicked
                // document's preview if there is one, and returns Unit.
                presenter.documentsDetailFragment?.setButtonsEnabled(true)
                presenter.resetItemStates()
                val clickedDoc = presenter.clickedDoc
                if (clickedDoc != null) {
                    presenter.documentsDetailFragment?.showFilePreview(clickedDoc, false)
                }
                presenter.cachedFiles.remove(document.name)
                presenter.loadedFile = null
                return Unit
            }
        }
    }

}

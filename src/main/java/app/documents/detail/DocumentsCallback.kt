/*
 * A function object that the permission dialog invokes to retry. Its kind picks which presenter
 * step runs again, and each call runs that step once.
 */
package app.documents.detail

/**
 * Retry offered by the storage permission dialog: kind 0 uploads the picked files again, any other
 * kind restarts loading and signing the documents.
 */
class DocumentsCallback(val presenter: DocumentDetailPresenter, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> presenter.prepareSignPack()
            else -> presenter.loadFilesAndSign()
        }
    }
}
